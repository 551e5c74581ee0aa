/*
 * Shows the report screen after an exercise, a USEREXCERCISE_EXCERTYPE_REALLY paper or a
 * USEREXCERCISE_EXCERTYPE_SIMULATION paper is finished, picking a ReportModel subclass by the
 * exercise type in ExamParam. On a fresh start, initParams reads the server result and ExamParam
 * from BeanManager. initDatas then builds the model, the answer card and the list of questions not
 * answered correctly. When canSubmitExam is 1 it submits the paper, and setNetData(Object) fills
 * the report through setData; otherwise it rebuilds a result from the "finishExerDTO" extra and
 * calls setData directly. onSaveInstanceState and onCreate carry the parameters, submit time and
 * model across recreation, so initDatas takes the shorter initReportView path.
 */
package com.valrevio.kdtk.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cqtouch.entity.BaseType;
import com.cqtouch.tool.DateUtil;
import com.cqtouch.tool.StringUtil;
import com.cqtouch.tool.series.SerializableTool;
import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.tool.CustomToast;
import com.yt.ytdeep.client.dto.ExamChannelDeatil;
import com.yt.ytdeep.client.dto.FinishExerciseDTO;
import com.yt.ytdeep.client.dto.UserExamItemDTO;
import com.yt.ytdeep.client.dto.UserExcerciseDTO;
import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.component.treeview.TreeViewAdapter;
import com.valrevio.kdtk.exam.adapter.AnswerCardAdapter;
import com.valrevio.kdtk.exam.adapter.ZhentiStatisticAdapter;
import com.valrevio.kdtk.exam.model.ExamParam;
import com.valrevio.kdtk.exam.model.ExerciseReportModel;
import com.valrevio.kdtk.exam.model.ReportModel;
import com.valrevio.kdtk.exam.model.SimulationReportModel;
import com.valrevio.kdtk.exam.model.ZhentiReportModel;
import com.valrevio.kdtk.exam.entity.ExamOperate;
import com.valrevio.kdtk.exam.view.BaseReportView;
import com.valrevio.kdtk.sdk.service.ExamPaperService;
import com.valrevio.kdtk.sdk.service.UserOrderService;
import com.valrevio.kdtk.sdk.service.callback.BaseTypeCallBack;
import com.valrevio.kdtk.sdk.service.callback.ExamPaperSubmitCallBack;
import com.valrevio.kdtk.sqlite.dao.ExamDAO;
import com.valrevio.kdtk.sqlite.dao.ExamDAOImpl;
import com.valrevio.kdtk.ui.ShareDialog;
import com.valrevio.kdtk.ui.ShareMedia;
import com.valrevio.kdtk.util.ExerciseAnalysisLauncher;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 练习报告
 */
public class ExamResultReportActivity extends BaseActivity {
	/**
	 * Per-question operations, exercise type, paper id and title; comes from saved state or from
	 * BeanManager.
	 */
	private ExamParam examParam;
	/**
	 * Its concrete class is fixed by the exercise type, and the casts below rely on that: a
	 * SimulationReportModel is cast to ZhentiReportModel, and a ZhentiReportModel to
	 * ExerciseReportModel.
	 */
	private ReportModel reportModel;

	private BaseReportView reportView;

	private int needCalScore = 1;	// 1是需要计算得分，0是不需要计算得分
	private int canSubmitExam = 0;	// 1是可以提交考试，0是不可以提交考试
	/**
	 * Submit time, parsed from the "TIME" extra or set to the current time; it becomes the model's
	 * submit time and the exam end time.
	 */
	private Date examDate;
	/**
	 * Server result for the finished exercise; null when BeanManager holds none and no submission
	 * has returned yet.
	 */
	private FinishExerciseDTO finishResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity restores its state here, so initParams sees a non-null reportModel
		// and skips the BeanManager lookups.
		if (savedInstanceState != null) {
			String json = savedInstanceState.getString(ExamParam.PARAM_KEY);
			if (json != null) {
				ExamParam savedParam = SerializableTool.deserialize(json, ExamParam.class);
				savedParam.recoverOperate();  // 恢复不能序列化的属性值
				examParam = savedParam;
				// The saved values are written back into the intent so that initParams reads them
				// the same way it does on a first launch.
				getIntent().putExtra("TIME", savedInstanceState.getString("TIME"));
				getIntent().putExtra("needCalScore", savedInstanceState.getInt("needCalScore"));
				getIntent().putExtra("canSubmitExam", savedInstanceState.getInt("canSubmitExam"));

				// 获取模型类的名字及其序列化的字符串
				String[] savedModel = findSavedModel(savedInstanceState);
				// The saved key name picks the concrete class to deserialize the model into.
				if ("ExerciseReportModel".equals(savedModel[0])) {
					reportModel = SerializableTool.deserialize(savedModel[1], ExerciseReportModel.class);

				} else if ("ZhentiReportModel".equals(savedModel[0])) {
					reportModel = SerializableTool.deserialize(savedModel[1], ZhentiReportModel.class);

				} else if ("SimulationReportModel".equals(savedModel[0])) {
					reportModel = SerializableTool.deserialize(savedModel[1], SimulationReportModel.class);
				}
			}
		}
		setContentView(R.layout.exam_result_report);
	}

	public static final String[] MODEL_NAMES = new String[]{"ExerciseReportModel", "ZhentiReportModel", "SimulationReportModel"};

	/**
	 * Returns {key, json} for the first MODEL_NAMES key found in the bundle. Both slots are set on
	 * every pass, so if no key is present the result holds the last name and a null json.
	 */
	private String[] findSavedModel(Bundle savedInstanceState) {
		String[] result = new String[2];
		for (String name : MODEL_NAMES) {
			result[1] = savedInstanceState.getString(name);
			result[0] = name;
			if (result[1] != null) {
				break;
			}
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the ones onCreate reads back.
		outState.putString(ExamParam.PARAM_KEY, SerializableTool.serialize(examParam));
		outState.putInt("needCalScore", needCalScore);
		outState.putInt("canSubmitExam", canSubmitExam);
		outState.putString("TIME", DateUtil.dateObj2DateStr(examDate, "yyyy-MM-dd HH:mm:ss"));

		// The most specific class is tested first, because the casts elsewhere treat these models
		// as nested types; testing ExerciseReportModel first would file every model under that
		// key.
		if (reportModel instanceof SimulationReportModel) {
			outState.putString("SimulationReportModel", SerializableTool.serialize((SimulationReportModel) reportModel));
		} else if (reportModel instanceof ZhentiReportModel) {
			outState.putString("ZhentiReportModel", SerializableTool.serialize((ZhentiReportModel) reportModel));
		} else if (reportModel instanceof ExerciseReportModel) {
			outState.putString("ExerciseReportModel", SerializableTool.serialize((ExerciseReportModel) reportModel));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected boolean initParams() {
		// Missing extras mean: compute the score, do not submit.
		needCalScore = getIntent().getIntExtra("needCalScore", 1);	// 默认计算得分
		canSubmitExam = getIntent().getIntExtra("canSubmitExam", 0);	// 默认不提交考试

		// 获取交卷时间
		String sDate = getIntent().getStringExtra("TIME");
		// A blank "TIME" uses the current time. On a parse failure the exception is only printed
		// and examDate is left unset.
		if (StringUtil.isBlank(sDate)) {
			examDate = new Date();
		} else {
			try {
				examDate = DateUtil.dateStr2DateObj(sDate, "yyyy-MM-dd HH:mm:ss");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Only on a fresh start. Without an ExamParam, false is returned to the caller.
		if (reportModel == null) {
			//后台传回的数据
			finishResult = (FinishExerciseDTO) BeanManager.getParam("resultDTO");
			//考试所需参数
			examParam = (ExamParam) BeanManager.getParam(ExamParam.PARAM_KEY);
			if (examParam == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void initViews() {
		reportView = (BaseReportView) this.findViewById(R.id.report_view);

	}

	/**
	 * Collects item ids as strings in operation order, one per operation; operations with ids 11,
	 * 12 and 13 give {"11","12","13"}.
	 */
	public String[] getExamItems(){
		String[] examItems = new String[examParam.getOperateArr().length];
		int i=0;
		for (ExamOperate each : examParam.getOperateArr()) {
			examItems[i++] = String.valueOf(each.getExamItemId());
		}
		return examItems;
	}

	/**
	 * Created on the first share tap and reused after that.
	 */
	private ShareDialog shareDialog;

	/**
	 * 初始化报告视图
	 */
	private void initReportView() {
		reportView.setTitle("练习报告");

		boolean isCommonExercise = false;
		if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION.equals(examParam.getExerciseType())) {
			reportView.showSimulation();

		} else if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(examParam.getExerciseType())) {
			reportView.showNoneOfSimulation();

		} else { // 普通练习
			reportView.showNoneOfSimulation();
			isCommonExercise = true;
		}

		reportView.setModel(reportModel);

		// With needCalScore 0, the status list is rebuilt from the result list stored in the model
		// and matched against the item ids; otherwise it is recomputed from the local operations.
		if(needCalScore == 0){
			ExerciseReportModel eReportModel = (ExerciseReportModel) reportModel;
			answerStatusArr = reportModel.generateAnswerStatusArr(eReportModel.getExerciseResultList(),getExamItems());
		}else{
			answerStatusArr = reportModel.generateAnswerStatusArr(examParam.getOperateArr(), Integer.valueOf(examParam.getExerciseType()), needCalScore);
		}
		// The card shows the status array held by the model, not the local field.
		AnswerCardAdapter adapter = new AnswerCardAdapter(this, reportModel.getAnswerStatusArr());
		reportView.setAnswerCardAdapter(adapter);

		reportView.setBaseInfo();

		// The number of entries in answerStatusArr is the count of questions that were not
		// correct.
		reportView.setNoneError(answerStatusArr.length);

		if (isCommonExercise) {
			reportView.setExerciseBaseInfo();
		}

		if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(examParam.getExerciseType())) { // 真题
			reportView.setZhentiBaseInfo();
			reportView.showZhentiStatisticInfo(new ZhentiStatisticAdapter(this, ZhentiStatisticAdapter.Orientation.VERTICAL), new ZhentiStatisticAdapter(this, ZhentiStatisticAdapter.Orientation.HORIZONTAL));

			// 知识点掌握情况
			ExerciseReportModel eReportModel = (ExerciseReportModel) reportModel;
			if (eReportModel.getChannelDetailList() != null) {
				initKnowledgeGraspView(eReportModel.getChannelDetailList(), true);
			}
		} else if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION.equals(examParam.getExerciseType())) { // 模拟考试
			reportView.setZhentiBaseInfo();

		} else { // 普通练习
			// 知识点掌握情况
			ExerciseReportModel eReportModel = (ExerciseReportModel) reportModel;
			if (eReportModel.getChannelDetailList() != null) {
				initKnowledgeGraspView(eReportModel.getChannelDetailList(), false);
			}
		}

		// No submission is pending when the screen is restored.
		reportView.setStatisticsState(false);
		//调整scrollview
		reportView.adjustScrollView();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initDatas() {
		// A restored model skips building and submission.
		if (reportModel != null) {
			initReportView();
			return;
		}
		reportView.setTitle("练习报告");

		boolean isCommonExercise = false;
		// The model class is chosen by exercise type, matching the keys used in
		// onSaveInstanceState.
		if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION.equals(examParam.getExerciseType())) {
			reportView.showSimulation();
			reportModel = new SimulationReportModel();
		} else if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(examParam.getExerciseType())) {
			reportView.showNoneOfSimulation();
			reportModel = new ZhentiReportModel();
		} else {
			reportView.showNoneOfSimulation();
			reportModel = new ExerciseReportModel();
			// Only the common exercise sets the total before the status list is generated; every
			// type sets it again further down.
			reportModel.setTotalCount(examParam.getOperateArr().length);
			isCommonExercise = true;
		}
		reportView.setModel(reportModel);

		// With a server result, statuses come from its result list keyed by item id, and the
		// result data is copied into the model.
		if (finishResult != null) {
			answerStatusArr = reportModel.generateAnswerStatusArr(finishResult.getExerciseResultList(),getExamItems());

			if (examParam.isSimulation() || examParam.isZhenti()) {
				// Simulation papers also go through this cast, because their SimulationReportModel
				// is used as a ZhentiReportModel.
				ZhentiReportModel sReportModel = (ZhentiReportModel) reportModel;
				sReportModel.setResultDTO(finishResult);
				sReportModel.setExerciseResultList(finishResult.getExerciseResultList());
				sReportModel.setChannelDetailList(finishResult.getChannelDetails());
			} else if (examParam.isCommonExercise()) {
				ExerciseReportModel eReportModel = (ExerciseReportModel) reportModel;
				eReportModel.setExerciseResultList(finishResult.getExerciseResultList());
				eReportModel.setChannelDetailList(finishResult.getChannelDetails());
			}
		} else {
			// Without a server result, statuses are derived from the local answers, the exercise
			// type and needCalScore.
			answerStatusArr = reportModel.generateAnswerStatusArr(examParam.getOperateArr(), Integer.valueOf(examParam.getExerciseType()), needCalScore);
		}

		reportModel.setTotalCount(examParam.getOperateArr().length);
		// Correct count = total − entries not correct; for example, 20 operations with 3 status
		// entries give 17.
		reportModel.setCorrectCount(reportModel.getTotalCount() - answerStatusArr.length);

		// This may be replaced later by the exercise id that setData takes from the server result.
		reportModel.setExerciseId((String) BeanManager.getParam("exercise_id"));
		reportModel.setTitle(examParam.getTitle());
		// Stored in milliseconds; setNetData later saves this value with the finish state.
		reportModel.setSubmitTime(examDate.getTime());

		// 答题卡
		AnswerCardAdapter adapter = new AnswerCardAdapter(this, reportModel.getAnswerStatusArr());
		reportView.setAnswerCardAdapter(adapter);

		reportView.setBaseInfo();

		reportView.setNoneError(answerStatusArr.length);

		if (isCommonExercise) {
			reportView.setExerciseBaseInfo();
		}

		// With canSubmitExam 1, the answers are uploaded and the report is completed when the
		// response arrives.
		if (canSubmitExam == 1) {
			Date startDate = examParam.getStartDate();
			// 用户交卷参数
			UserExamItemDTO dto = new UserExamItemDTO();
			dto.setExamStart(startDate);
			dto.setExamEnd(examDate);
			dto.setExamPaperId(examParam.getPaperId());
			dto.setUserAnswerMap(reportModel.generateUserAnswerMap(examParam.getOperateArr()));
			// -1 marks an absent "qrid" extra; crId is set only when a real id was passed.
			Long qrId = getIntent().getLongExtra("qrid", -1L);
			if (!Long.valueOf(-1L).equals(qrId)) {
				dto.setCrId(qrId);
			}
			ExamPaperService paperService = (ExamPaperService) BeanManager.getBean(ExamPaperService.class);
			// setNetData(Object) handles the returned FinishExerciseDTO.
			paperService.submitExamPaper(dto, new ExamPaperSubmitCallBack(this, FinishExerciseDTO.class, "提示", "正在交卷..."));
			// The statistics area is put in its pending state until the submission result arrives.
			reportView.setStatisticsState(true);
		} else {
			reportView.setStatisticsState(false);
			// On this branch the intent must carry a "finishExerDTO" string, whose fields are used
			// to build the result.
			FinishExerciseDTO finishExerDTO = SerializableTool.deserialize(getIntent().getStringExtra("finishExerDTO"), FinishExerciseDTO.class);
			// Only selected fields are copied; score, rank and count fields are added only for
			// USEREXCERCISE_EXCERTYPE_REALLY and USEREXCERCISE_EXCERTYPE_SIMULATION.
			if (finishResult == null) {
				finishResult = new FinishExerciseDTO();
				finishResult.setChannelDetails(finishExerDTO.getChannelDetails());
				finishResult.setExerciseResultList(finishExerDTO.getExerciseResultList());
				finishResult.setHasGenCondition(finishExerDTO.getHasGenCondition());
				finishResult.setExerciseId(finishExerDTO.getExerciseId());
				finishResult.setExerciseIdSign(finishExerDTO.getExerciseIdSign());
				//如果是真题或者模拟考试，还需要赋予其他参数
				if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(examParam.getExerciseType())
						|| UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION.equals(examParam.getExerciseType())) {
					finishResult.setAvCounts(finishExerDTO.getAvCounts());
					finishResult.setRankDesc(finishExerDTO.getRankDesc());
					finishResult.setPersonCounts(finishExerDTO.getPersonCounts());
					finishResult.setTotalCounts(finishExerDTO.getTotalCounts());
					finishResult.setScore(finishExerDTO.getScore());
					finishResult.setTotalScore(finishExerDTO.getTotalScore());
					finishResult.setHistoryScore(finishExerDTO.getHistoryScore());
					finishResult.setExerciseId(finishExerDTO.getExerciseId());
					finishResult.setExerciseIdSign(finishExerDTO.getExerciseIdSign());
				}
			}
			setData(finishResult);
		}
	}

	/**
	 * Copies the server result into the model and shows the parts for the current type: statistics
	 * and a knowledge tree with base analysis for USEREXCERCISE_EXCERTYPE_REALLY, base info only
	 * for simulation, and a knowledge tree without base analysis otherwise.
	 */
	public void setData(FinishExerciseDTO resultDTO) {
		// "isContinue" and "eId" go into this activity's intent, which each analysis launch passes
		// on via getIntent().
		if (Boolean.TRUE.equals(resultDTO.getHasGenCondition())) {
			getIntent().putExtra("isContinue", resultDTO.getHasGenCondition());
			getIntent().putExtra("eId", resultDTO.getExerciseId());
		}

		// resultDTO must carry a non-null exercise id, since toString is called on it.
		reportModel.setExerciseId(resultDTO.getExerciseId().toString());
		reportModel.setExerciseIdSign(resultDTO.getExerciseIdSign());

		if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(examParam.getExerciseType())) {
			ZhentiReportModel zReportModel = (ZhentiReportModel) reportModel;
			zReportModel.setResultDTO(resultDTO);
			zReportModel.setChannelDetailList(resultDTO.getChannelDetails());
			zReportModel.setExerciseResultList(resultDTO.getExerciseResultList());

			reportView.setZhentiBaseInfo();
			reportView.showZhentiStatisticInfo(new ZhentiStatisticAdapter(this, ZhentiStatisticAdapter.Orientation.VERTICAL), new ZhentiStatisticAdapter(this, ZhentiStatisticAdapter.Orientation.HORIZONTAL));

			// 知识点掌握情况
			if (zReportModel.getChannelDetailList() != null) {
				initKnowledgeGraspView(zReportModel.getChannelDetailList(), true);
			}
		} else if (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_SIMULATION.equals(examParam.getExerciseType())) {
			SimulationReportModel sReportModel = (SimulationReportModel) reportModel;
			sReportModel.setResultDTO(resultDTO);
			sReportModel.setChannelDetailList(resultDTO.getChannelDetails());
			sReportModel.setExerciseResultList(resultDTO.getExerciseResultList());

			// The simulation branch builds no knowledge tree.
			reportView.setZhentiBaseInfo();

		} else {
			ExerciseReportModel eReportModel = (ExerciseReportModel) reportModel;
			eReportModel.setChannelDetailList(resultDTO.getChannelDetails());
			eReportModel.setExerciseResultList(resultDTO.getExerciseResultList());
			// 知识点掌握情况
			if (eReportModel.getChannelDetailList() != null) {
				initKnowledgeGraspView(eReportModel.getChannelDetailList(), false);
			}
		}

		// Clears the pending state set while submitting, then refits the scroll view to the new
		// content.
		reportView.setStatisticsState(false);
		//调整scrollview
		reportView.adjustScrollView();
	}

	@Override
	public void setNetData(Object obj) {
		// A null response does nothing: no toast, no saved state and no report data.
		if (obj != null) {
			CustomToast.showToast(this, "交卷成功", 2000);
			FinishExerciseDTO resultDTO = (FinishExerciseDTO) obj;

			// 非匿名用户时广播交卷成功
			if (!getSession().isAnyMouse()) {
				final Intent intent = new Intent("EXERCISE_SUBMIT_SUCC");
				intent.putExtra("data", "" + resultDTO.getExerciseId());
				// Local receivers get the exercise id as a string under "data".
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}

			UserInfo uInfo = (UserInfo) BeanManager.getBean(UserInfo.class);
			ExamDAO examDAO = (ExamDAO) BeanManager.getBean(ExamDAOImpl.class);
			// 保存交卷状态
			examDAO.finishExcercise(examParam.getPaperId(), resultDTO.getExerciseId(), reportModel.getSubmitTime(), 0L, uInfo.getUserId());
			setData(resultDTO);
		}
	}

	@Override
	public void setNetData(String tag, Object obj) {
		if (obj != null) {
			BaseType baseType = (BaseType) obj;
			// The result is a comma-separated string; its first field is compared with "true" and
			// its optional third field is a video path.
			String[] infos = baseType.getResult().split(",");
			SimulationReportModel sReportModel = (SimulationReportModel) reportModel;
			// Everything the follow-up screen needs is placed in BeanManager under "sprint_" keys.
			BeanManager.addParam("sprint_finish_dto", sReportModel.getResultDTO());
			BeanManager.addParam("sprint_exercise_id", "" + sReportModel.getResultDTO().getExerciseId());
			int rightNum = sReportModel.getCorrectCount();
			int totalNum = sReportModel.getTotalCount();
			BeanManager.addParam("sprint_right_num", rightNum);
			BeanManager.addParam("sprint_total_num", totalNum);
			if (infos.length > 2) {
				BeanManager.addParam("sprint_video_path", infos[2]);
			}
			BeanManager.addParam("sprint_video_title", examParam.getTitle());
			if ("true".equals(infos[0])) {
			}
			overridePendingTransition(R.anim.in_from_bottom, R.anim.no_change);
		}
	}

	/**
	 * Builds tree data from the channel details inside the model, then gives the adapter to the
	 * view and attaches the item click listener before refreshing.
	 */
	private void initKnowledgeGraspView(List<ExamChannelDeatil> channelDeatilList, boolean showBaseAnalysis) {
		ExerciseReportModel eReportModel = (ExerciseReportModel) reportModel;
		eReportModel.initKnowlegeGraspData(channelDeatilList);
		TreeViewAdapter treeViewAdapter = new TreeViewAdapter(eReportModel.getElements(), eReportModel.getElementsData(), (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		reportView.setKnowledgeGraspAdapter(treeViewAdapter);
		reportView.showKnowledgeGrasp(showBaseAnalysis);
		bindKnowledgeGraspListener(treeViewAdapter);

		treeViewAdapter.notifyDataSetChanged();
	}


	@Override
	protected void bindActions() {
		reportView.getAnswerCardView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The analysis opens at the tapped card position, using the full ExamParam.
				ExerciseAnalysisLauncher.toExerciseAnalysisFromReport(ExamResultReportActivity.this, examParam, pos, getIntent());
			}
		});

		reportView.getDetailReport().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserOrderService userOrderService = (UserOrderService) BeanManager.getBean(UserOrderService.class);
				// The paper id string is the request tag that comes back in setNetData(String,
				// Object).
				userOrderService.isBuy(examParam.getPaperId(), new BaseTypeCallBack(ExamResultReportActivity.this, BaseType.class, examParam.getPaperId() + ""));
			}
		});

		//分享的view监听
		findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareDialog == null) {
					shareDialog = new ShareDialog(ExamResultReportActivity.this) {
						@Override
						public ShareMedia getSocialShareMedia(int platform) {
							ShareMedia media = new ShareMedia(ExamResultReportActivity.this);
							boolean isExam = UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY.equals(examParam.getExerciseType());
							boolean isScore = examParam.isShowScore();
							StringBuilder sb = new StringBuilder();
							sb.append("我用" + ExamResultReportActivity.this.getResources().getString(R.string.app_name) + "做");
							if(isExam) {
								sb.append("真题");
							} else {
								sb.append("模拟题");
							}

							// A score is shown only when the paper shows scores and a
							// ZhentiReportModel result has a score. For example, a score of 85
							// gives "得了85分"; otherwise the text gives the correct count.
							FinishExerciseDTO result = reportModel instanceof ZhentiReportModel
									? ((ZhentiReportModel) reportModel).getResultDTO() : null;
							if(isScore && result != null && result.getScore() != null) {
								sb.append("得了" + result.getScore() + "分");
							} else {
								sb.append("对了" + reportModel.getCorrectCount() + "道");
							}

							// CHANNEL_WEIXIN and CHANNEL_QQ get a different closing phrase from
							// the other platforms.
							switch (platform) {
								case ShareDialog.CHANNEL_WEIXIN:
								case ShareDialog.CHANNEL_QQ:
									sb.append("，你敢来挑战一下么？");
									break;
								default:
									sb.append("，你也来挑战一下吧！");
									break;
							}
							media.setContent(sb.toString());
							// The link identifies the report by the exercise id and its sign, both
							// set in setData.
							media.setTargetUrl(getShareHost() + "/report.html?id=" + reportModel.getExerciseId() + "&sign=" + reportModel.getExerciseIdSign());
							return media;
						}
					};
				}
				shareDialog.setTitle("分享报告");
				shareDialog.show();
			}
		});
	}

	/**
	 * Click handler named in layout: opens the analysis of every question from the first.
	 */
	public void allExamItemResolution(View view) {
		ExerciseAnalysisLauncher.toExerciseAnalysisFromReport(this, examParam, 0, getIntent());
	}

	/**
	 * Click handler named in layout: a serialize-then-deserialize round trip gives a separate
	 * ExamParam, so setting its operations to only the questions not answered correctly leaves
	 * this activity's own ExamParam unchanged.
	 */
	public void errorExamItemResolution(View view) {
		String paramDataJson = SerializableTool.serialize(examParam);
		ExamParam errorParamData = SerializableTool.deserialize(paramDataJson, ExamParam.class);

		errorParamData.setStartIndex(0);
		errorParamData.setOperateArr(this.answerStatusArr);
		ExerciseAnalysisLauncher.toExerciseAnalysisFromReport(this, errorParamData, 0, getIntent());
	}

	/**
	 * Questions not answered correctly, filled in initDatas or initReportView; its length drives
	 * the correct count and the error display.
	 */
	private ExamOperate[] answerStatusArr;

	private void bindKnowledgeGraspListener(TreeViewAdapter treeViewAdapter) {
		reportView.getKnowledgeGraspView().setOnItemClickListener(new TreeItemClickListener(treeViewAdapter, 0));
	}

}
