package com.valrevio.kdtk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.yt.ytdeep.client.dto.NoticeDTO;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.circle.DateTextUtils;
import com.valrevio.kdtk.BaseActivity2;
import com.valrevio.kdtk.redpoint.RedPointManager;
import com.valrevio.kdtk.sdk.service.NoticeService;
import com.valrevio.kdtk.util.HtmlUtils;

import java.util.List;

public class SysNoticeActivity extends BaseActivity2 {
    private List<NoticeDTO> notices;
    private FrameLayout container;
    private ListView listView;
    private View detailView;
    private Long selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String notice_id = getIntent().getStringExtra("notice_id");
        container = new FrameLayout(this);
        NoticeService service = (NoticeService) BeanManager.getBean(NoticeService.class);

        if (!TextUtils.isEmpty(notice_id)) {
            // Opens straight into detail mode; a non-numeric extra throws NumberFormatException.
            selectedId = Long.valueOf(notice_id);
        }

        setContentView(container);
        setTitle("系统消息");

        // Nothing is shown until this callback runs refresh, because notices stays null until
        // then.
        service.list(new INetDataHandler<List<NoticeDTO>>() {
            @Override
            public void bizSuccess(List<NoticeDTO> t) {
                notices = t;

                if (t != null) {
                    for (NoticeDTO dto : t) {
                        // The key is the id truncated to int; getView reads it with the same
                        // intValue() conversion, so the two must stay in step.
                        noticeTexts.put(dto.getId().intValue(), HtmlUtils.delHTMLTag(dto.getContent()));
                    }
                }
                refresh(true);
            }

            @Override
            public boolean bizFail(RPCResult<List<NoticeDTO>> rpcResult, NetResponse<List<NoticeDTO>> t) {
                // Failure reuses the success path with null, so refresh shows the failure text
                // when a notice_id was requested, otherwise the empty text.
                this.bizSuccess(null);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // In detail mode, back returns to the list instead of closing the screen.
        if (selectedId == null || detailView == null) {
            super.onBackPressed();
        } else {
            selectedId = null;
            detailView.startAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right));
            refresh(true);
        }
    }

    public void refresh(boolean anim) {
        // Each call swaps the container's single child; listView and detailView are built once and
        // reused.
        container.removeAllViews();
        if (notices == null || notices.size() == 0) {
            setTitle("系统消息");
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextAppearance(this, R.style.CircleTextPreview);
            // A notice_id from the intent with no loaded notices means the list failed or came
            // back empty.
            if (selectedId != null) {
                tv.setText("加载失败,请重试");
            } else {
                tv.setText("暂时还没有消息");
            }
            container.addView(tv);
        } else if (selectedId != null) {
            // Viewing a notice clears its red-point count, which hides the dot bound in getView.
            RedPointManager.getInstance().clearCount("SYS_TZ", selectedId);
            if (detailView == null) {
                detailView = View.inflate(this, R.layout.activity_sysmsg_detail, null);
                WebView detailContentView = ((WebView) detailView.findViewById(R.id.content));
                detailContentView.getSettings().setDefaultTextEncodingName("UTF-8");
            }
            // If no notice matches selectedId, the title and WebView keep whatever they showed
            // before.
            for (NoticeDTO dto : notices) {
                // Uses equals because both ids are boxed Longs, and == would compare references.
                if (dto.getId().equals(selectedId)) {
                    setTitle(dto.getTitle());
                    ((WebView) detailView.findViewById(R.id.content)).loadDataWithBaseURL(null, dto.getContent(), "text/html", "UTF-8", null);
                    break;
                }
            }

            container.addView(detailView);
            if (anim) {
                detailView.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.in_from_right));
            }

        } else {
            setTitle("系统消息");
            if (listView == null) {
                listView = new ListView(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                listView.setLayoutParams(layoutParams);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);
            }
            container.addView(listView);
        }
    }

    private SparseArray<String> noticeTexts = new SparseArray<String>();
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemIdAtPosition returns the adapter's getItemId, so selectedId holds the notice
            // id, not the list position.
            selectedId = parent.getItemIdAtPosition(position);
            refresh(true);
        }
    };

    /**
     * 数据适配器
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return notices != null ? notices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return notices != null ? notices.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Only reached when getCount() is above zero, so notices is non-null here.
            return notices.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SysNoticeActivity.this, R.layout.activity_sysmsg_item, null);
                //绑定控件
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //当前项item
            NoticeDTO dto = (NoticeDTO) getItem(position);

            //数据填充
            holder.titleView.setText(dto.getTitle());
            // gmtCreate must be non-null for every notice.
            holder.timeView.setText(DateTextUtils.getDateText(Long.valueOf(dto.getGmtCreate().getTime())));
            holder.contentView.setText(noticeTexts.get(dto.getId().intValue()));

            // Recycled rows re-attach the point to the current notice, so a dot never stays with
            // an old row.
            View point = convertView.findViewById(R.id.red_point);
            RedPointManager.getInstance().getPoint("SYS_TZ", dto.getId())
                    .attachView(point);

            return convertView;
        }

    };

    class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }
}
