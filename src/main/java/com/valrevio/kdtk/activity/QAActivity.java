/*
 * Shows a question-and-answer feed built from sample data created locally, with no network or
 * storage involved. initViews creates the ListView and its adapter, and initDatas refills the
 * shared qaList and tells the adapter to redraw. The inner QaListAdapter reads qaList directly, so
 * the list and the adapter must always change together. Each row's course label gets a rounded
 * background built from the item's colour string.
 */
package com.valrevio.kdtk.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.model.QaItem;
import com.valrevio.kdtk.util.DensityUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class QAActivity extends BaseActivity{

	
	private ListView listView;
	private QaListAdapter adapter;
	/**
	 * Shared by initDatas and QaListAdapter. It is filled in place and never replaced, so the
	 * adapter always sees the current contents.
	 */
	private List<QaItem> qaList = new ArrayList<QaItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_qa_view);
	}

	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.title)).setText("问答");
		listView = (ListView) findViewById(R.id.list_view);
		// Converts 10dp to pixels so the gap between rows looks the same on every screen density.
		listView.setDividerHeight(DensityUtil2.dp2px(getResources(), 10));
		adapter = new QaListAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initDatas() {
		// The list is cleared before it is filled, so running initDatas again replaces the rows
		// instead of adding duplicates.
		qaList.clear();
		qaList.addAll(createQaItems());
		// This uses the adapter created in initViews, so initViews must run first or this line
		// throws a NullPointerException.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void bindActions() {
		super.bindActions();
	}

	/**
	 * Builds 15 items by cycling through each array with a modulo of its own length. For example,
	 * n = 11 gives cNames[3], colors[1] and contents[1], so course names, colours and texts each
	 * repeat on their own cycle.
	 */
	private List<QaItem> createQaItems() {
		String[] cNames = new String[]{"政治","数学","英语","计算机"};
		String[] colors = new String[]{"#00AEFF","#FFAA00"};
		String[] contents = new String[]{
			"对许多汽车迷来说，喜欢手表与汽车其实都出于同样的情绪——对于复杂机械系统的热爱。早在汽车发明之初，手表已经非常精密复杂，与之相比，粗糙简单得多的早期汽车显然可以从中            不少成熟的机械设计。如今层出不穷的汽车题材的手表从汽车外在特征上寻找设计灵感。虽然少了许多可以更加深入探讨的           ，但对于普通表迷的吸引力却越来越大，成为车表渊源的最佳           ",
			"10张卡片上分别写着从1到10的自然数，小王和小张分别从中抽出两张卡，并计算其中较大数字除以较小数字的结果，小王先抽，他抽到的卡片是3和9，小张在剩下卡片中抽取，计算出的结果比小王计算的结果大的概率：",
			"John and his brother differ in personality even if their differences in age are not significant.",
			"某种虚拟局域网的建立是动态的，它代表了一组IP地址。虚拟局域网中由叫做代理的设备对虚拟局域网中的成员进行管理。这个代理和多个IP结点组成了( )虚拟局域网。 ",
			"转植酸酶基因玉米主要用于饲料加工，内含的植酸酶可以分解饲料中的植酸磷，能够释放可被动物利用的无机磷；同时，可减少动物粪便中磷的含量，减轻对环境的污染；还可以减少以工业发酵方式生产植酸酶时对厂房、设备、能源的投入。因此，以玉米为载体生产的植酸酶直接用于饲料加工，实现了以环保、节能的农业生产方式生产“绿色”磷的梦想，具有巨大的产业优势和应用前景。",
			"一块试验田，以前这块地所种植的是普通水稻。现在将该试验田的1/3种上超级水稻，收割时发现该试验田水稻总产量是以前总产量的1.5倍。如果普通水稻的产量不变，则超级水稻的平均产量与普通水稻的平均产量之比是（    ）。",
			"如果有人朝你开枪，最好的办法就是跳进泳池，只要半米多深的水，就能把子弹的速度降到非致命的程度。类似现象在宇宙中也会发生。对那些运动速度直逼光速的粒子，充斥在宇宙中的微波背景辐射就犹如一片稠密的海洋。一个粒子只要在其中穿行几亿光年，它的速度就会大幅度下降。",
			" 生物分子计算机是一种用生物分子元件组装成的纳米级计算机，将其植入人体能自动扫描身体信号、      生理指标、      疾病并控制释放等。但研究人员指出，要实现这一      还要克服很多障碍。依次填入划横线部分最恰当的一项是：",
			"目前我国气象卫星的技术能力，只能在太空给大气“拍照”，呈现出的是平面的图像，对大气的立体探测能力尚不足。随着卫星更新换代、新科技的研发，今后可以给大气做“CT”，比如能监测出云层的厚度、温度及湿度的分布、台风的热力学结构，这将提高天气预报的准确率，提升我国应对气候变化的能力。目前我国的气象卫星在规模、核心技术方面和美国等发达国家相比还存在一些差距，再经过十年的发展，有望赶上国际先进水平，甚至在部分领域取得领先，可能从一个“气象卫星大国”变成“气象卫星强国”。根据这段文字，以下说法正确的是：",
			"某单位有50人，男女性别比为，其中有15人未入党，若从中任选1人，则此人为男性党员的概率最大为多少："
			};
		List<QaItem> list = new ArrayList<QaItem>();
		int size = 15;
		// "HH:mm" is 24-hour time. Every item is stamped with the current time when it is built,
		// so all rows show about the same time.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		for(int n=0;n < size;n++){
			QaItem vo = new QaItem();
			vo.setCourseName(cNames[n % cNames.length]);
			vo.setBgColor(colors[n % colors.length]);
			vo.setTime(format.format(new Date()));
			vo.setQaDesc("这一道题怎么做呢~求大神解答!! 在线等! 急!!急!!");
			vo.setQaContent(contents[n % contents.length]);
			// The counts are random and converted to text: praise ranges from 0 to 999, despise
			// from 0 to 99 and reply from 0 to 199, and they change on every refill.
			vo.setPraise(""+new Random().nextInt(1000));
			vo.setDespise(""+new Random().nextInt(100));
			vo.setReply(""+new Random().nextInt(200));
			list.add(vo);
		}
		return list;
	}

	class QaListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return qaList.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0;
		}

		/**
		 * Uses the view-holder pattern. A new row is inflated only when convertView is null. A
		 * recycled row keeps its holder in its tag, so findViewById runs once per inflated row,
		 * not once per bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(listView.getContext(), R.layout.test_qa_view_item, null);
				holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.qaDesc = (TextView) convertView.findViewById(R.id.qa_desc);
				holder.qaContent = (TextView) convertView.findViewById(R.id.qa_content);
				holder.praise = (TextView) convertView.findViewById(R.id.praise);
				holder.despise = (TextView) convertView.findViewById(R.id.despise);
				holder.reply = (TextView) convertView.findViewById(R.id.reply);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is set again on each bind. A recycled row would otherwise still show the
			// previous item's text.
			QaItem vo = qaList.get(position);
			holder.courseName.setText(vo.getCourseName());
			holder.time.setText(vo.getTime());
			holder.qaDesc.setText(vo.getQaDesc());
			holder.qaContent.setText(vo.getQaContent());
			holder.praise.setText(vo.getPraise());
			holder.despise.setText(vo.getDespise());
			holder.reply.setText(vo.getReply());
			// A new drawable is built for each bind, because each item may have a different
			// colour.
			holder.courseName.setBackgroundDrawable(createBackground(vo.getBgColor()));
			return convertView;
		}
		
	}
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so bgColor
	 * must be a valid colour such as "#00AEFF". The 10dp corner radius is converted to pixels for
	 * each call.
	 */
	private GradientDrawable createBackground(String color){
		int roundRadius = DensityUtil2.dp2px(getResources(), 10);
        int fillColor = Color.parseColor(color);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        return gd;
	}
	
	public static class ViewHolder{
		public TextView courseName;
		public TextView time;
		public TextView qaDesc;
		public TextView qaContent;
		public TextView praise;
		public TextView despise;
		public TextView reply;
	}
}
