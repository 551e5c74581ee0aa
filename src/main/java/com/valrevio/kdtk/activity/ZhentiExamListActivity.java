/*
 * Lists past exam papers fetched from ExamPaperService and starts or resumes a practice session
 * for the tapped paper. initDatas needs the listView and service obtained in initViews; it binds
 * an empty adapter and requests the list. setNetData then fills examPapers, which backs the
 * adapter, and examPaperMap, which maps each paper id to its DTO for the click handler. A tap asks
 * ExamDAO for an unfinished exercise and, if one exists, lets the user continue or restart.
 * Parameters for ExerciseActivity travel through BeanManager rather than the intent.
 */
package com.valrevio.kdtk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.google.gson.reflect.TypeToken;
import com.yt.ytdeep.client.dto.ExamPaperDTO;
import com.yt.ytdeep.client.dto.LoginDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.adapter.ExamPaperAdapter;
import com.valrevio.kdtk.exam.activity.ExerciseActivity;
import com.valrevio.kdtk.exam.model.ExamParam;
import com.valrevio.kdtk.exam.view.param.ExerciseDisplayParam;
import com.valrevio.kdtk.manager.EncourageManager;
import com.valrevio.kdtk.model.ExamPaperItem;
import com.valrevio.kdtk.sdk.service.ExamPaperService;
import com.valrevio.kdtk.sdk.service.callback.ExamPaperQueryListCallBack;
import com.valrevio.kdtk.sqlite.dao.ExamDAO;
import com.valrevio.kdtk.sqlite.dao.ExamDAOImpl;
import com.valrevio.kdtk.util.DialogManager;
import com.valrevio.kdtk.util.SpanUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年真题列表界面
 */
public class ZhentiExamListActivity extends BaseActivity {
	
	private ListView listView;
	private ExamPaperService examPaperService;
	private ExamDAO examDao;
	private List<ExamPaperItem> examPapers;
	private Map<Long,ExamPaperDTO> examPaperMap;
	private ExamPaperAdapter adapter;
	/**
	 * Set when an exercise is launched and cleared in onResume after its end is logged, so each
	 * return from ExerciseActivity is logged once.
	 */
	private boolean exerciseStarted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhenti_listview);
	}
	
	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.list_view);
		examPaperService = BeanManager.getBean(ExamPaperService.class);
		examDao=BeanManager.getBean(ExamDAOImpl.class);
		
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("历年真题");
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	@Override
	protected void initDatas() {
		// The adapter holds this same list object, so items appended in setNetData appear after
		// notifyDataSetChanged.
		examPapers = new ArrayList<ExamPaperItem>();
		examPaperMap=new HashMap<Long,ExamPaperDTO>();
		adapter = new ExamPaperAdapter(this, examPapers);
		listView.setAdapter(adapter);
		Type type = new TypeToken<List<ExamPaperDTO>>() {}.getType();
		examPaperService.truelist(new ExamPaperQueryListCallBack(this, type));
	}

	@Override
	public void setNetData(Object obj) {
		// A null result leaves the list as it is; each call appends, so a repeated delivery adds
		// rows again while the map keeps one DTO per id.
		if(obj!=null) {
			@SuppressWarnings("unchecked")
			List<ExamPaperDTO> list = (List<ExamPaperDTO>) obj;
			for (ExamPaperDTO each : list) {
				examPapers.add(new ExamPaperItem(each));
				examPaperMap.put(each.getId(), each);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void bindActions() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExamPaperItem examPaper = examPapers.get(position);
				final UserInfo uInfo = BeanManager.getBean(UserInfo.class);
				// The stored login detail is serialized and deserialized to rebuild a LoginDTO,
				// whose cid becomes the course id of a new exercise.
				String detail = SerializableTool.serialize(uInfo.getExtendInfo("detail"));
				final LoginDTO loginDTO=SerializableTool.deserialize(detail, LoginDTO.class);
				
				// The map returns the DTO this list item was built from, matched by id.
				final ExamPaperDTO examPaperDTO=examPaperMap.get(examPaper.getId());
				if(examDao.hasUnDoneExcercise(examPaper.getId(),uInfo.getUserId())){
					
					String title = "提示";
					SpannableString spanTitle = SpanUtil.getSizeSpanSpToPx(ZhentiExamListActivity.this, title, 0, title.length(),18);
					
					SpannableStringBuilder spanBuf = new SpannableStringBuilder("存在");
					SpannableString span = SpanUtil.getForegroundColorSpan(ZhentiExamListActivity.this, "未完成", 0, "未完成".length(),"#00aeff");
					spanBuf.append(span);
					spanBuf.append("的真题,是否接着练习?");
					
					// The first listener discards the saved exercise and starts over, and the
					// second reopens it. Each listener finds its dialog in the clicked view's tag.
					Dialog dialog = DialogManager.getInstance().getConfirmDialog(ZhentiExamListActivity.this, spanTitle, spanBuf, new View.OnClickListener() {
						public void onClick(View v) {
							Dialog dialog = (Dialog) v.getTag();
							dialog.dismiss();
							examDao.deleteExcercise(examPaperDTO.getId(),uInfo.getUserId());
							startNewExercise(examPaperDTO,uInfo.getUserId(),loginDTO.getCid());
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Dialog dialog = (Dialog) v.getTag();
							dialog.dismiss();
							openExercise(examPaperDTO);
						}
					}, "接着练习", "新的练习");
					dialog.show();
				}else{
					//开始新的练习
					startNewExercise(examPaperDTO,uInfo.getUserId(),loginDTO.getCid());
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(exerciseStarted){
			getStatistics().logHistoryExamExercise2End();
			exerciseStarted=false;
		}
	}
	
	private void openExercise(ExamPaperDTO examPaperDTO){
		
		final UserInfo uInfo = BeanManager.getBean(UserInfo.class);
		
		// Rebuilds the saved exercise from local storage. If that returns null, the else branch
		// deletes the records and starts fresh under the current course instead.
		ExamParam exerciseModel = ExamParam.getLocalExerciseModel(examPaperDTO.getId(),uInfo.getUserId());
		if(exerciseModel!=null){
			
			ExerciseDisplayParam paramDisplay = new ExerciseDisplayParam();
			
			getStatistics().logHistoryExamExercise(getCourse().getCourseName(), exerciseModel.getTitle(), exerciseModel.getExerciseCount());
			exerciseStarted=true;
			
			Intent intent = new Intent(ZhentiExamListActivity.this, ExerciseActivity.class);
			BeanManager.addParam(ExamParam.PARAM_KEY, exerciseModel);
			BeanManager.addParam(ExerciseDisplayParam.PARAM_KEY, paramDisplay);
			// Only the resumed run sends needCalScore as 0; a new exercise sends no such extra.
			intent.putExtra("needCalScore", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_change);				
		}else{
			// 异常情况，删除所有关联信息，相当于重新开始练习
			examDao.deleteExcercise(examPaperDTO.getId(),uInfo.getUserId());
			startNewExercise(examPaperDTO, uInfo.getUserId(), EncourageManager.getInstance().getCurrentCourse());
		}
	}
	
	private void startNewExercise(ExamPaperDTO examPaperDTO,Long userId,Long cId){
		
		ExerciseDisplayParam paramDisplay = new ExerciseDisplayParam();
		ExamParam exerciseModel = new ExamParam(examPaperDTO);
		getStatistics().logHistoryExamExercise(getCourse().getCourseName(), exerciseModel.getTitle(), exerciseModel.getExerciseCount());
		
		exerciseStarted=true;
		
		Intent intent = new Intent(ZhentiExamListActivity.this, ExerciseActivity.class);
		BeanManager.addParam(ExerciseDisplayParam.PARAM_KEY, paramDisplay);
		BeanManager.addParam(ExamParam.PARAM_KEY, exerciseModel);
		// startActivity only queues the new screen, so the paper and exercise rows below are still
		// written within this call.
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.no_change);
		
		final UserInfo uInfo = BeanManager.getBean(UserInfo.class);
		String detail = SerializableTool.serialize(uInfo.getExtendInfo("detail"));
		LoginDTO loginDTO=SerializableTool.deserialize(detail, LoginDTO.class);
		
		// The paper is stored before startExercise records a session for its id and this user.
		examDao.savePaper(examPaperDTO);
		// The start time is the current time in milliseconds. The question count is the number of
		// comma-separated item ids: "11,12,13" gives 3. Adding 0L widens the int to long.
		examDao.startExercise(examPaperDTO.getId(),examPaperDTO.getTitle(),examPaperDTO.getExcerType(),examPaperDTO.getPaperType(),new Date().getTime(),
				0L+examPaperDTO.getExamItemIds().split(",").length,cId,uInfo.getUserId());
	}
}
