package com.valrevio.kdtk.activity;

import com.valrevio.kdtk.main.body.personal.recharge.RechargePriceActivity;

/**
 * 旧版的充值页(购买内容时学习币不足从这里充值): 就是现在的充值中心。
 * 支付不会在这里完成, 所以不回传RESULT_OK。
 */
public class ServiceActivity extends RechargePriceActivity {
}
