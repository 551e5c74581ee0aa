/*
 * One selectable recharge amount. Every field is set in the constructor, and only checked can
 * change afterwards, which is how the current choice is marked.
 */
package com.valrevio.kdtk.main.model;

/**
 * 充值页的一档金额：id、显示的文字（如“10元”）、金额（元）与是否选中
 */
public class RechargePrice {

    private String id;
    private String name;
    /**
     * An int number of yuan, so an amount below one yuan cannot be held.
     */
    private int price;
    private boolean checked;

    public RechargePrice(String id, String name, int price, boolean checked) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
