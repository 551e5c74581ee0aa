/*
 * Shows one written-answer exam item: a grid of one-character cells holding the answer text, a
 * column of answer images, and an analysis area with a reference answer, statistics, solve guide,
 * source and knowledge rows. The answer text lives in answerContent; refreshByEdited and
 * setAnswerText store it, refreshByAnswerContent turns it into grid cells padded to two rows, and
 * adjustGridHeight then sizes the grid. Taps on cells, images and the camera and album buttons go
 * to an ItemActionDelegate, but newInstance binds those listeners only outside analysis mode.
 * Image views are found again by the tag built from their index, so adding an index that already
 * exists updates its path instead of adding a second view.
 */
package com.valrevio.kdtk.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.image.loader.ImageLoaderSetup;
import com.cqtouch.tool.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yt.ytdeep.client.dto.ExamAnswerDTO;
import com.yt.ytdeep.client.dto.ExamItemDTO;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.exam.model.ZongheAnswer;
import com.valrevio.kdtk.ui.RichTextView;
import com.valrevio.kdtk.ui.adapter.SimpleListAdapter;
import com.valrevio.kdtk.util.DensityUtil2;
import com.valrevio.kdtk.util.SpanUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamItemZongheView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String PLACEHOLDER = "Ж";// 空答案格子的占位字符
    /**
     * Two rows of PLACEHOLDER characters built by buildPlaceholder; an answerContent equal to this
     * string is treated as no answer.
     */
    private String blankAnswer;
    /**
     * Current answer text; refreshByAnswerContent replaces a blank value with blankAnswer, so it
     * may hold placeholders rather than real text.
     */
    private String answerContent;
    private GridView gridView;
    private AnswerGridAdapter adapter;
    public static final int REQUEST_CODE = 101;
    private ItemActionDelegate delegate;
    private LinearLayout container;
    private DisplayImageOptions imageOptions;
    /**
     * Parsed from a string resource with Integer.valueOf, so a non-numeric resource throws
     * NumberFormatException during init.
     */
    private int columnCount;
    private RelativeLayout bottomLayout;
    private View bottomDivider;
    /**
     * Static, so every instance's init overwrites it with 28dp in pixels; it serves only as the
     * fallback row height in adjustGridHeight.
     */
    public static int gridItemHeight;

    /**
     * @return the delegate
     */
    public ItemActionDelegate getDelegate() {
        return delegate;
    }

    /**
     * @param delegate the delegate to set
     */
    public void setDelegate(ItemActionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Outside analysis mode the grid and both buttons get listeners; in analysis mode the bottom
     * bar is removed and no listener is bound, so taps never reach the delegate.
     */
    public static ExamItemZongheView newInstance(Context context, boolean isAnalysis) {
        ExamItemZongheView zongheView = new ExamItemZongheView(context);
        if (!isAnalysis) {
            zongheView.bindActions();
        } else {
            zongheView.hideBottomViews();
        }

        return zongheView;
    }

    /**
     * Only the first answer is used, and its description is shown under a label; a null or empty
     * list or a null first entry adds nothing.
     */
    private void addReference(List<ExamAnswerDTO> list) {
        if (list != null && list.size() > 0) {
            ExamAnswerDTO examAnswerDTO = list.get(0);

            if (examAnswerDTO == null) {
                return;
            }

            RichTextView reference = new RichTextView(getContext());
            final int dp10 = DensityUtil2.dipToPixels(this.getResources(), 10);
            LinearLayout.LayoutParams referenceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            referenceParams.topMargin = dp10;
            referenceParams.gravity = Gravity.CENTER_VERTICAL;
            reference.setLayoutParams(referenceParams);
            reference.setTextColor(getResources().getColor(R.color.exercise_font_color));
            reference.setImageMinSize(DensityUtil2.dipToPixels(getResources(), 480), 0);
            reference.setText(examAnswerDTO.getDescription());

            TextView tvLabel = new TextView(getContext());
            tvLabel.setId(R.id.tv_reference);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tvLabel.setLayoutParams(labelParams);
            tvLabel.setPadding(dp10, DensityUtil2.dipToPixels(getResources(), 3), dp10,
                    DensityUtil2.dipToPixels(getResources(), 3));
            tvLabel.setText("参考答案");
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.txt_size_small));
            tvLabel.setTextColor(Color.WHITE);
            tvLabel.setBackgroundResource(R.drawable.rect_blue);

            LinearLayout container = new LinearLayout(getContext());

            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            containerParams.setMargins(dp10, 0, dp10, 0);
            container.setLayoutParams(containerParams);
            container.addView(tvLabel);
            container.addView(reference);

            LinearLayout layout = (LinearLayout) findViewById(R.id.resolution_layout);
            // Index 0 places the reference block above the rows already in resolution_layout.
            layout.addView(container, 0);
        }
    }

    /**
     * Each of the statistics, solve guide, source and knowledge rows is shown together with its
     * icon only when its value is present, and its text is set only in that case.
     */
    public void resolutionDisplay(ExamItemDTO examItemDTO) {
    	addReference(examItemDTO.getAnswerList());

        TextView statistics = (TextView) findViewById(R.id.statistics);

        statistics.setVisibility(examItemDTO.getUvCounts() != null ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.statistics_img)).setVisibility(
                examItemDTO.getUvCounts() != null ? View.VISIBLE : View.GONE);
        if (examItemDTO.getUvCounts() != null) {
            StringBuffer strBuf = new StringBuffer();

            // The rate is optional even when the count is present; a rate of 0.5 becomes 50.0 and
            // is formatted with two decimals as "50.00".
            if (examItemDTO.getRightRate() != null) {
                strBuf.append("正确率 ");
                DecimalFormat df = new DecimalFormat("0.00");
                String rateV = df.format(examItemDTO.getRightRate().floatValue() * 100.0F);

                strBuf.append(rateV + "%，");
            }
            strBuf.append("已有").append(examItemDTO.getUvCounts()).append("位考生做过此题。");
            statistics.setText(strBuf.toString());
        }

        RichTextView solveGuide = (RichTextView) findViewById(R.id.solve_guide);

        solveGuide.setVisibility(TextUtils.isEmpty(examItemDTO.getSolveGuide()) ? View.GONE
                : View.VISIBLE);
        ((TextView) findViewById(R.id.analysis_img)).setVisibility(
                TextUtils.isEmpty(examItemDTO.getSolveGuide()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(examItemDTO.getSolveGuide())) {
            solveGuide.setText(examItemDTO.getSolveGuide());
        }
        TextView itemSource = (TextView) findViewById(R.id.item_source);

        itemSource.setVisibility(TextUtils.isEmpty(examItemDTO.getItemSource()) ? View.GONE
                : View.VISIBLE);
        ((TextView) findViewById(R.id.from_img))
                .setVisibility(
                        TextUtils.isEmpty(examItemDTO.getItemSource()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(examItemDTO.getItemSource())) {
            itemSource.setText(examItemDTO.getItemSource());
        }
        TextView knowledge = (TextView) this.findViewById(R.id.knowledge);

        knowledge.setVisibility(TextUtils.isEmpty(examItemDTO.getItemReferenceName()) ? View.GONE
                : View.VISIBLE);
        ((TextView) findViewById(R.id.knowledge_img)).setVisibility(
                TextUtils.isEmpty(examItemDTO.getItemReferenceName()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(examItemDTO.getItemReferenceName())) {
            knowledge.setText(examItemDTO.getItemReferenceName());
        }

    }

    private void hideBottomViews() {
        removeView(bottomLayout);
        removeView(bottomDivider);
    }

    /**
     * Routes grid taps to onItemClick and both buttons to onClick, which forward them to the
     * delegate if one is set.
     */
    public void bindActions() {
        gridView.setOnItemClickListener(this);
        findViewById(R.id.iv_image_camera).setOnClickListener(this);
        findViewById(R.id.iv_image_album).setOnClickListener(this);
    }

    public ExamItemZongheView(Context context) {
        super(context);
        init(context);
    }

    public ExamItemZongheView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ExamItemZongheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    	gridItemHeight = DensityUtil2.dipToPixels(this.getResources(), 28);
    	
        // The view fills its parent; the params are ViewPager.LayoutParams, set before any parent
        // is attached.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        // Inflating with this view as root attaches the layout's children, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.exam_item_zonghe, this);
        container = (LinearLayout) findViewById(R.id.zonghe_layout);
        gridView = (GridView) findViewById(R.id.grid_view);
        String num = context.getResources().getString(R.string.exam_item_zonghe_answer_num);
        columnCount = Integer.valueOf(num);
        gridView.setNumColumns(columnCount);
        adapter = new AnswerGridAdapter();
        gridView.setAdapter(adapter);
        // Must run before refreshByAnswerContent: answerContent is still null here and is replaced
        // by blankAnswer, which would otherwise also be null and make toCharArray fail.
        buildPlaceholder();

        refreshByAnswerContent();
        bottomDivider = findViewById(R.id.v_bottom);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        imageOptions = ImageLoaderSetup.getDisplayImageOptions(true, false);
    }

    private void buildPlaceholder() {
        StringBuffer buf = new StringBuffer();
        // With columnCount 8 this yields 16 placeholder characters, filling exactly two grid rows.
        for (int i = 0; i < columnCount * 2; i++) {
            buf.append(PLACEHOLDER);
        }
        blankAnswer = buf.toString();
    }

    /**
     * editedAnswer must be non-null because equals is called on it; an unchanged answer skips the
     * rebuild.
     */
    public void refreshByEdited(String editedAnswer) {
        if (!editedAnswer.equals(answerContent)) {// 不相同时才刷新，相同时表明已经刷新过，不用重复刷新
            answerContent = editedAnswer;
            refreshByAnswerContent();
        }
    }

    /**
     * 根据answerContent的内容显示答案
     */
    public void refreshByAnswerContent() {
        if (StringUtil.isBlank(answerContent)) {
            answerContent = blankAnswer;
        }
        // Each character becomes one cell; for example with 8 columns, "abc" gives 3 text cells
        // and 13 empty ones, while a 20-character answer makes count -4 so no padding is added and
        // the grid holds 20 cells.
        char[] cs = answerContent.toCharArray();

        adapter.clear();

        int count = 0;

        for (Character c : cs) {
            count++;
            adapter.appendItem(c.toString());
        }
        count = columnCount * 2 - count;
        while (count-- > 0) {
            adapter.appendItem("");
        }

        // The adapter is notified before measuring so that adjustGridHeight sees the new cell
        // count.
        adapter.notifyDataSetChanged();

        // 自定义高度
        adjustGridHeight();
    }

    private void adjustGridHeight() {
        // When the helper reports 0 the height is estimated from the row count; for 20 cells in 8
        // columns, 20 % 8 is 4, so 3 rows of gridItemHeight are used.
        int h = SpanUtil.getGridViewHeightBasedOnChildren(gridView, columnCount);
        if (h == 0) {// 无法测量时按行数估算高度
            int len = adapter.getCount();
            int rows = len % columnCount == 0 ? len / columnCount : len / columnCount + 1;
            h = rows * gridItemHeight;
        }

        // The cast relies on the grid's parent in the inflated layout being a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        params.height = h;
        gridView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position[0,1,2...]
        int selection = position + 1;
        // selection is the cursor index just after the tapped cell, clamped to the text length:
        // for "abc", tapping position 1 gives 2 and tapping position 5 gives 6, clamped to 3. A
        // blank or placeholder answer is cleared to "" with selection 0, so the delegate never
        // receives placeholder characters.
        if (StringUtil.isBlank(answerContent) || answerContent.equals(blankAnswer)) {
            answerContent = "";
            selection = 0;// 如果是空答案，不管点击哪个格子，选择位置都是0
        }
        if (selection > answerContent.length()) {
            selection = answerContent.length();
        }
        if (delegate != null) {
            delegate.onTextClick(answerContent, selection);
        }
    }

    /**
     * Callbacks the host supplies for cell, image, camera and album taps; a null delegate makes
     * every tap a no-op.
     */
    public static abstract class ItemActionDelegate {
        /**
         * 答案文本位置点击
         * @param answerText
         * @param selectionIndex
         */
        public abstract void onTextClick(String answerText, int selectionIndex);

        /**
         * 图片位置点击
         * @param imageIndex
         */
        public abstract void onImageClick(int imageIndex);

        public abstract void onCameraClick();

        public abstract void onAlbumClick();
    }

    /**
     * Views are looked up by the tag of their original index, and the remaining images keep their
     * indices.
     */
    public void removeImageView(List<Integer> imageIndexList) {
        for (Integer index : imageIndexList) {
            View view = container.findViewWithTag(ExamImageView.getImageTag(index));
            container.removeView(view);
        }
    }

    /**
     * Expects a view for imageIndex to exist, since the result is cast and used directly.
     */
    public void markImageViewState(int imageIndex, int state) {
        String tag = ExamImageView.getImageTag(imageIndex);
        ExamImageView imageView = (ExamImageView) container.findViewWithTag(tag);
        imageView.setState(state);
    }

    /**
     * Upload mode: the image is given the delegate and shown with the supplied upload state.
     */
    public void addImageViewOfUploadState(String target, int imageIndex, int state,
            ExamImageView.ImageViewDelegate imageViewDelegate) {
        ExamImageView imageView = addImageView(target, imageIndex);

        imageView.setDelegate(imageViewDelegate);
        imageView.imageUploadState(state);
    }

    /**
     * Display mode: the image is given the delegate and shown as an existing answer image.
     */
    public void addImageViewOfDisplay(String target, int imageIndex,
            ExamImageView.ImageViewDelegate imageViewDelegate) {
        ExamImageView imageView = addImageView(target, imageIndex);

        imageView.setDelegate(imageViewDelegate);
        imageView.display();
    }

    /**
     * Analysis mode: no delegate is set, so the image only shows the picture.
     */
    public void addImageViewOfAnalysis(String path, int imageIndex) {
        ExamImageView imageView = addImageView(path, imageIndex);

        imageView.analysis();
    }

    public ExamImageView addImageView(String path, int imageIndex) {
        String tag = ExamImageView.getImageTag(imageIndex);
        ExamImageView imageView = (ExamImageView) container.findViewWithTag(tag);
        // A new view is created only when no view carries this index's tag; otherwise only its
        // path changes.
        if (imageView == null) {
        	imageView = new ExamImageView(getContext(), path, imageIndex, imageOptions);
        	imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        // The index comes from the tapped view itself, so it matches the tag the
                        // view was created with.
                        delegate.onImageClick(((ExamImageView) v).getImageIndex());
                    }
                }
            });
            
        	int len = container.getChildCount();
            // New images go before the last two children of the container, so those two stay at
            // the end and images appear in the order they were added; the container must already
            // hold at least two children.
            container.addView(imageView, len - 2);
        } else {
        	imageView.setPath(path);
        }

        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            // Dispatches on the view id; other ids are ignored.
            if (R.id.iv_image_camera == v.getId()) {
                delegate.onCameraClick();
            } else if (R.id.iv_image_album == v.getId()) {
                delegate.onAlbumClick();
            }
        }
    }

    /**
     * Images receive indices 0..n-1 by list position; a blank text leaves the grid as it was.
     */
    public void answerAnalysisDisplay(ZongheAnswer zongheAnswer) {
        setAnswerText(zongheAnswer.getText());
        List<String> list = zongheAnswer.getImageList();
        for (int n = 0, len = list.size(); n < len; n++) {
            addImageViewOfAnalysis(list.get(n), n);
        }
    }

    private void setAnswerText(String text) {
        if (StringUtil.isNotBlank(text)) {
            refreshByEdited(text);
        }
    }

    /**
     * A null stateMap is replaced by an empty map, so every image is then shown in display mode.
     */
    public void answerDisplay(ZongheAnswer zongheAnswer,
            Map<String, ImageUploadStates.UploadState> stateMap, ExamImageView.ImageViewDelegate imageViewDelegate) {
        setAnswerText(zongheAnswer.getText());
        
        if (stateMap == null) {
            stateMap = new HashMap<String, ImageUploadStates.UploadState>();
        }
        List<String> list = zongheAnswer.getImageList();
        for (int n = 0, len = list.size(); n < len; n++) {
        	String path = list.get(n);
        	
        	// The map is keyed by the image path; a hit shows the view with the stored target and
        	// upload state instead of the plain path.
        	if (stateMap.containsKey(path)) {
        		ImageUploadStates.UploadState imageState = stateMap.get(path);
        		addImageViewOfUploadState(imageState.getTarget(), n, imageState.getState(), imageViewDelegate);
        	} else {
        		addImageViewOfDisplay(list.get(n), n, imageViewDelegate);
        	}
        }
    }

    /**
     * grid的适配器
     */
    class AnswerGridAdapter extends SimpleListAdapter<String> {

        @Override
        protected View createItemView(Context context) {
            return new GridAnswerItemView(context);
        }

        @Override
        protected void bindItemView(int position, View view) {
            ((GridAnswerItemView) view).render(position, (String) getItem(position));
        }

    }
}
