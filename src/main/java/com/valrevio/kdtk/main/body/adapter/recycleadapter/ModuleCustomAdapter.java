/*
 * Shows study modules as cards with progress and, for locked modules, a blurred hover cover
 * carrying a lock icon. getItemViewType packs the module's unlock mode and the adapter's tab type
 * into one int. onCreateViewHolder reads the unlock mode back from that int to decide whether the
 * card's BlurLayout gets a hover view, so covered and uncovered cards use different view types.
 * The full bind fills titles, counts and progress, then shows the cover when the module's auth is
 * missing, unauthorized or expired. A bind with any payload only removes the cover once auth is
 * granted.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.main.model.AuthInfo;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.widget.hover.BlurLayout;
import com.valrevio.kdtk.main.widget.hover.OnClickHoverListener;
import com.valrevio.kdtk.main.widget.progressbar.RoundProgressBarWidthNumber;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ModuleCustomAdapter extends RecyclerView.Adapter<ModuleCustomAdapter.ModuleCustomViewHolder>{
	
	private Context mContext;
	private List<StudyModule> studyModules;
	private int tabType;
	private OnClickHoverListener onClickHoverListener;
	private OnRecyclerItemClickListener listener;
	// 当前时间
	private long currentTimeMillis_ = 0;
	private static final String TAG = "ModuleCustomAdapter";

	public ModuleCustomAdapter(Context mContext,int typeTab,List<StudyModule> studyModules,OnClickHoverListener onClickHoverListener){
		this.mContext=mContext;
		this.tabType=typeTab;
		this.studyModules=studyModules;
		this.onClickHoverListener=onClickHoverListener;
		this.currentTimeMillis_ = System.currentTimeMillis();
	}
	
	public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

	@Override
    public ModuleCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View rootView = mInflater.inflate(R.layout.item_module_parent_custom, parent, false);
		View hover=null;
		// viewType is the packed spec, so only its unlock-mode bits matter here. Modes 1 to 3 get
		// the hover_pass layout as a cover, while 0 and any other value leave hover null.
		switch (getUnlockMode(viewType)) {
			case 0://无需解锁，不加遮罩
				break;
			case 1://解锁模式order
			case 2://解锁模式share
			case 3://解锁模式paid
				hover = mInflater.inflate(R.layout.hover_pass, null);
				((BlurLayout)rootView).setHoverView(hover);
				break;
			default:
				Log.i(TAG,"UnlockModeError");
				break;
			}
		((BlurLayout)rootView).setHoverView(hover);
		// Blur timing, background blur and the hover click listener are set only when a cover
		// exists.
		if (hover != null) {
		((BlurLayout)rootView).setBlurDuration(550);
		((BlurLayout)rootView).enableBlurBackground(false);
			((BlurLayout)rootView).setOnClickHoverListener(onClickHoverListener);
		}
        return new ModuleCustomViewHolder(rootView,listener);
    }

    public final static int UNSPECIFIED = 0x0;
    /**
     * EXACTLY and AT_MOST sit in the same three bits as the tab type, where they read as tab
     * values 1 and 2.
     */
    public final static int EXACTLY     = 0x1 << 10;
    public final static int AT_MOST     = 0x2 << 10;
    /**
     * Bits 10 to 12 hold the tab type, giving it a range of 0 to 7, and the unlock mode keeps all
     * other bits.
     */
    private static final int MODE_MASK = 0x7 << 10;
    private static final int MODE_SHIFT = 10;

    public int getTabType(int typeModeSpec){
        return (typeModeSpec & MODE_MASK) >> MODE_SHIFT;
    }

    public int getUnlockMode(int typeModeSpec){
        return typeModeSpec & (~MODE_MASK);
    }

    @Override
	public int getItemViewType(int position) {
        int unlockMode = studyModules.get(position).getUnlockMode();
        // For example, unlock mode 2 and tab type 3 give 2 | (3 << 10) = 3074, from which
        // getUnlockMode returns 2 and getTabType returns 3. A tab type above 7 keeps only its low
        // three bits, so 9 reads back as 1.
        int typeModeSpec = (unlockMode & (~MODE_MASK)) | ((tabType << MODE_SHIFT) & MODE_MASK);
		return typeModeSpec;
	}

	@Override
	public void onBindViewHolder(ModuleCustomViewHolder moduleCustomViewHolder, int position, List<Object> payloads) {
		final BlurLayout itemView = (BlurLayout) moduleCustomViewHolder.itemView;
		// A non-empty payload list means a partial update, and the payload contents are not read.
		// Only the cover is touched here, and it is only removed, once the module's auth is
		// present and authorized. An empty list falls through to the full bind.
		if (!payloads.isEmpty()) {
			AuthInfo auth = studyModules.get(position).getAuth();
			//模块买了，立即消除虚化层
			if (itemView.getHoverView() != null&&auth!=null&&auth.isAuthorized()) {
				itemView.dismissHover();
			}
		} else {
				super.onBindViewHolder(moduleCustomViewHolder,position,payloads);
		}
	}

	@Override
	public void onBindViewHolder(final ModuleCustomViewHolder moduleCustomViewHolder, int position) {
		moduleCustomViewHolder.tvFirstTitle.setText(studyModules.get(position).getName());
		moduleCustomViewHolder.tvLearnNum.setText("共有"+studyModules.get(position).getMemberCount()+"人在学");
		// Directory type 4 counts questions done and type 6 counts items viewed. Any other type
		// leaves the text from the previous bind.
		if (studyModules.get(position).getDirectoryType() == 4) {
			moduleCustomViewHolder.tvExerciseNum.setText("已做" + studyModules.get(position).getExerciseCount() + "题/共" + studyModules.get(position).getItemCount() + "题");
		} else if (studyModules.get(position).getDirectoryType() == 6) {
			moduleCustomViewHolder.tvExerciseNum.setText("已看" + studyModules.get(position).getExerciseCount() + "/" + studyModules.get(position).getItemCount() + "个内容");
		}
		// Zero items or zero exercises show an empty ring. A done count equal to the total shows
		// the complete label instead of the ring.
		if (studyModules.get(position).getItemCount() == 0) {//分母不能为0
			moduleCustomViewHolder.tvComplete.setVisibility(View.GONE);
			moduleCustomViewHolder.roundProgressBarWidthNumber.setVisibility(View.VISIBLE);
			moduleCustomViewHolder.roundProgressBarWidthNumber.setProgress(0);
		} else if (studyModules.get(position).getExerciseCount() == 0) {
			moduleCustomViewHolder.tvComplete.setVisibility(View.GONE);
			moduleCustomViewHolder.roundProgressBarWidthNumber.setVisibility(View.VISIBLE);
			moduleCustomViewHolder.roundProgressBarWidthNumber.setProgress(0);
		} else if (studyModules.get(position).getExerciseCount() == studyModules.get(position).getItemCount()) {
			moduleCustomViewHolder.tvComplete.setVisibility(View.VISIBLE);
			moduleCustomViewHolder.roundProgressBarWidthNumber.setVisibility(View.GONE);
		} else {
			moduleCustomViewHolder.tvComplete.setVisibility(View.GONE);
			moduleCustomViewHolder.roundProgressBarWidthNumber.setVisibility(View.VISIBLE);
			int totalNum = studyModules.get(position).getItemCount();
			int rightNum = studyModules.get(position).getExerciseCount();
			// Locale.US keeps the decimal point as '.', so Double.parseDouble can read the
			// formatted text back. For example, 3 of 8 gives 37.5, formatted as "37.5", and the
			// ring gets 37.
			NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
			numberFormat.setMaximumFractionDigits(1);
			if (rightNum != 0 && totalNum != 0) {
				String result = numberFormat.format((float) rightNum / (float) totalNum * 100);
				// A count above the total, such as 12 of 10, gives 120 and is held at 100.
				if (Double.parseDouble(result) > 100) {//避免百分比转化之后超出100
					moduleCustomViewHolder.roundProgressBarWidthNumber.setProgress(100);
				} else {
					moduleCustomViewHolder.roundProgressBarWidthNumber.setProgress((int) Double.parseDouble(result));
				}
			} else {
				moduleCustomViewHolder.roundProgressBarWidthNumber.setProgress(0);
			}
		}
		BlurLayout itemView = (BlurLayout) moduleCustomViewHolder.itemView;
		if(itemView.getHoverView() != null){
			ImageView ivLock = (ImageView)itemView.getHoverView().findViewById(R.id.iv_lock);
			//从零开始
			itemView.getHoverView().setTag(position);
			final int itemViewType = getItemViewType(position);
			final int unlockMode = getUnlockMode(itemViewType);
			// The lock icon and the BlurLayout's unlock type follow the unlock mode. Modes outside
			// 1 to 3 leave both unchanged.
			switch (unlockMode){
				case 1://解锁模式order
					ivLock.setImageResource(R.drawable.iv_orderlock);
					((BlurLayout)moduleCustomViewHolder.itemView).setUnlockType(1);
					break;
				case 2://解锁模式share
					ivLock.setImageResource(R.drawable.iv_sharelock);
					((BlurLayout)moduleCustomViewHolder.itemView).setUnlockType(2);
					break;
				case 3://解锁模式paid
					ivLock.setImageResource(R.drawable.iv_paylock);
					((BlurLayout)moduleCustomViewHolder.itemView).setUnlockType(3);
					break;
				default:
					break;
			}
			AuthInfo auth = studyModules.get(position).getAuth();
			if (auth == null || (auth != null && !auth.isAuthorized())) {
				//还未开通,显示锁
				showHolderCover(itemView);
			}else {
				switch (auth.getAuthType()) {
					case "30":
						// Auth type "30" carries its expiry as a millisecond timestamp string, and
						// Long.parseLong throws on text that is not a number. Once the
						// constructor's time is past the expiry, the cover is shown. Authorized
						// modules with any other auth type get no cover call.
						if (currentTimeMillis_>Long.parseLong(auth.getExpireDate())) {
							showHolderCover(itemView);
						}
						break;

					default:
						break;
				}
			}
		}
	}

	@Override
    public int getItemCount() {
		return studyModules.size();
	}

	public void showHolderCover(final BlurLayout blurLayout){
		// Posting defers showHover to the view's message queue, so it runs after the current bind
		// returns rather than during it.
		blurLayout.post(new Runnable() {
			@Override
			public void run() {
					blurLayout.showHover();
			}
		});
	}

	final class ModuleCustomViewHolder extends ClickableViewHolder {
        TextView tvFirstTitle;
        TextView tvLearnNum;
        TextView tvExerciseNum;
		TextView tvComplete;
		RoundProgressBarWidthNumber roundProgressBarWidthNumber;
		private View mView;

        ModuleCustomViewHolder(View itemView ,OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            mView = itemView;
            tvFirstTitle = itemView.findViewById(R.id.tv_first_title);
            tvLearnNum = itemView.findViewById(R.id.tv_learn_num);
            tvExerciseNum = itemView.findViewById(R.id.tv_learn_points);
			tvComplete = itemView.findViewById(R.id.tv_complete);
			roundProgressBarWidthNumber = itemView.findViewById(R.id.id_progress02);

			setOnItemViewClickListener();
        }

    }

}
