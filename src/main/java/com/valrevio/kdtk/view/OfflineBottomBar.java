/*
 * A 30 dp bar that shows how much space the cache directory uses and how much is free on the data
 * partition, with a grey strip whose width is the used share of the screen width. All work happens
 * once, during construction: initViews builds the strip and label, then setBottomLabel sizes the
 * cache, reads free space through StatFs and calls updateUsageBar.
 */
package com.valrevio.kdtk.view;

import android.content.Context;
import android.os.StatFs;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.FileUtil;
import com.valrevio.kdtk.util.StoragePaths;

import java.io.File;

public class OfflineBottomBar extends FrameLayout {

	private TextView sizeLabel;

	private int screenWidth;

	private View usedBar;

	public OfflineBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public OfflineBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public OfflineBottomBar(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * 更新磁盘容量柱状图
	 * 
	 * @param usedSize
	 *            已被占用空间 单位字节
	 * @param total
	 *            可用总空间 单位字节
	 */
	private void updateUsageBar(long usedSize, long total) {
		// Does nothing when either value is zero or negative; used is clamped to total, so the
		// strip is at most the screen width. Example: 512 MB used out of 4 GB free on a 1080 px
		// screen gives 0.125 × 1080 = 135 px.
		if (total > 0 && usedSize > 0) {
			if (usedSize > total) {
				usedSize = total;
			}
			LayoutParams lp = (LayoutParams) usedBar.getLayoutParams();
			lp.width = (int) (usedSize * 1.0f / total * screenWidth);
			usedBar.setLayoutParams(lp);
		}
	}

	private void initViews(Context context) {

		// The screen width in pixels is the full length of the usage strip.
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		setId(R.id.bottom_layout);
		setBackgroundColor(0xffe8ecef);
		// Sized for a RelativeLayout parent: full width and 30 dp high.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil2.dipToPixels(
						getResources(), 30));
		setLayoutParams(params2);

		sizeLabel = new TextView(context);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		sizeLabel.setLayoutParams(params);
		sizeLabel.setTextColor(0xff7d7d80);
		sizeLabel.setGravity(Gravity.CENTER);
		sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.txt_size_xsmall));
		usedBar = new View(context);
		usedBar.setBackgroundColor(0xffb7b7b7);
		FrameLayout.LayoutParams fLayoutParams = new LayoutParams(0,
				DensityUtil2.dipToPixels(getResources(), 30));
		usedBar.setLayoutParams(fLayoutParams);
		// The strip is added before the label so that the label draws over it.
		addView(usedBar);
		addView(sizeLabel);
		// 初始化底部布局数据
		setBottomLabel(context);

	}

	/**
	 * 将GB换算成bytes
	 * 
	 * @param gigabytes
	 * @return
	 */
	private long gigabytesToBytes(long gigabytes) {
		// The product is computed in long, because the argument is a long.
		return gigabytes * 1024 * 1024 * 1024;
	}

	/**
	 * 设定底部信息条的内容
	 */
	private void setBottomLabel(Context context) {

		// Stays 0M when the cache directory does not exist.
		String used = "0M";

		// 获取缓存目录占用容量
		long usedSize = 0l;
		long usedSize2;

		long uCachedSize = 0l;
		File editCacheFile = new File(StoragePaths.CACHE_DIR);
		if (editCacheFile.exists()) {
			uCachedSize = com.valrevio.kdtk.util.FileUtil
					.getFolderSize(0, editCacheFile);
			used = com.valrevio.kdtk.util.FileUtil.formatDiskSize(0, uCachedSize);

		}

		usedSize2 = gigabytesToBytes(0) + uCachedSize;
		usedSize += usedSize2;

		// 计算磁盘可用容量

		StatFs stat = new StatFs(StoragePaths.DATA_DIR);

		// Free space is split into whole gigabytes and leftover bytes. With 4096-byte blocks,
		// gigaBlock is 262144, so 600000 free blocks give gb = 2 and 75712 leftover blocks, or
		// 310116352 bytes.
		int gigaBlock = 1024 * 1024 * 1024 / stat.getBlockSize();

		int gb = stat.getAvailableBlocks() / gigaBlock;
		long ub = (stat.getAvailableBlocks() % gigaBlock)
				* (long) stat.getBlockSize();
		String totalPart = FileUtil.formatDiskSize(gb, ub);
		// The total is rebuilt in bytes for the ratio in updateUsageBar.
		long totalSize = gigabytesToBytes(gb) + ub;

		String label = "占用空间" + used + "，可用空间" + totalPart;
		sizeLabel.setText(label);

		updateUsageBar(usedSize, totalSize);

	}

}
