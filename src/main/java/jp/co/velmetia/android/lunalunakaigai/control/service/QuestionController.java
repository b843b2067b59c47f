/*
 * Handles the question feature. It reads stored questions through TopicRepository, posts answers
 * and refreshes question data through QuestionApiManager, and turns stored rows into QuestionInfo
 * and AnswerInfo models. Network calls run first, and the local row is written only after the API
 * reports APP_ERROR_CODE_NO_ERROR, so local state follows what the server accepted. toJson
 * serializes a question's answers into a JSON array of label, count and color.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionHeader;
import jp.co.velmetia.android.lunalunakaigai.data.model.QuestionDetail;
import jp.co.velmetia.android.lunalunakaigai.data.model.Tag;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.TopicRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.QuestionInfo;
import jp.co.velmetia.android.lunalunakaigai.control.model.AnswerInfo;
import jp.co.velmetia.android.lunalunakaigai.control.model.ApiResult;
import jp.co.velmetia.android.lunalunakaigai.util.ApiErrorCode;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.velmetia.android.lunalunakaigai.http.api.QuestionApiManager;

public final class QuestionController extends BaseStore {

    public QuestionController(Context context) {
        super(context);
    }

    /**
     * Returns -1 unless the store holds schedules and a period summary; otherwise the calendar
     * repository's index of date within that data is returned as is.
     */
    public int getCycleDay(Date date) {
        int cycleDay = -1;
        CalendarData data = loadStore();
        if (data != null && data.getSchedules() != null && data.getPeriod() != null) {
            SQLiteDatabase db = openDatabase();
            CalendarRepository calendarRepository = getCalendarRepository(db, this.context);
            cycleDay = calendarRepository.indexOf(date, data);
        }
        return cycleDay;
    }

    public List<QuestionHeader> getQuestions() {
        SQLiteDatabase db = openDatabase();
        TopicRepository tagRepository = getTopicRepository(db, this.context);
        return tagRepository.getQuestions();
    }

    /**
     * rm.success stays false on every path, so only rm.errorCode tells outcomes apart. A non-positive
     * question number or a zero choice returns without calling the API.
     */
    public ApiResult addAnswer(int questionNo, int choiceNo) {
        ApiResult rm = new ApiResult();
        rm.errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
        rm.success = false;
        // The skip path leaves errorCode at NO_ERROR, so it looks the same as a successful post.
        if (questionNo <= 0 || choiceNo == 0) {
            rm.errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
        } else {
            QuestionApiManager questionManager = new QuestionApiManager();
            Tag error = new Tag();
            ApiErrorCode status = questionManager.postAnswer(this.context, questionNo, choiceNo, error);
            if (status != ApiErrorCode.APP_ERROR_CODE_NO_ERROR) {
                rm.errorCode = status;
            } else {
                // After a successful post, the stored question gets the chosen answer id and
                // today's formatted date is saved under "enquete_answer_date". getQuestion must
                // find a row for questionNo here, as tag is dereferenced without a check.
                SQLiteDatabase db = openDatabase();
                TopicRepository tagRepository = getTopicRepository(db, this.context);
                QuestionHeader tag = tagRepository.getQuestion(questionNo);
                tag.selectedAnswerId = choiceNo;
                tagRepository.addQuestion(tag);
                SharedPreferences.Editor editor = openPreferenceEditor();
                getProfilePrefs(editor, this.context).setString("enquete_answer_date", DateUtil.formatDate(this.clock.now()));
                editor.commit();
            }
        }
        return rm;
    }

    public boolean isAnswered(int questionNo) {
        SQLiteDatabase db = openDatabase();
        TopicRepository tagRepository = getTopicRepository(db, this.context);
        QuestionHeader tag = tagRepository.getQuestion(questionNo);
        // A selectedAnswerId of 0 means no answer, matching the zero choice that addAnswer
        // refuses; the row must exist, as tag is not null-checked.
        return tag.selectedAnswerId != 0;
    }

    public QuestionInfo getQuestion(int questionNo) {
        QuestionInfo topic = null;
        SQLiteDatabase db = openDatabase();
        TopicRepository tagRepository = getTopicRepository(db, this.context);
        ResourceText resources = ResourceText.getInstance();
        // A missing row returns null instead of a model.
        QuestionHeader tag = tagRepository.getQuestion(questionNo);
        if (tag != null) {
            topic = new QuestionInfo();
            topic.setQuestionId(tag.questionId);
            topic.setTitle(tag.title);
            String stateString = "";
            int statusCode = tag.stageCode;
            // Stage codes 1 to 4 map to status texts 1 to 4 and code 5 maps to status text 0; code
            // 0 and any other value leave the status empty.
            switch(statusCode) {
            case 0:
            default:
                break;
            case 1:
                stateString = resources.application.getString(R.string.index_question_status_1);
                break;
            case 2:
                stateString = resources.application.getString(R.string.index_question_status_2);
                break;
            case 3:
                stateString = resources.application.getString(R.string.index_question_status_3);
                break;
            case 4:
                stateString = resources.application.getString(R.string.index_question_status_4);
                break;
            case 5:
                stateString = resources.application.getString(R.string.index_question_status_0);
            }

            topic.setStatus(stateString);
            topic.setAdvice(tag.advice);
            topic.setSelectedAnswerId(tag.selectedAnswerId);
            List<AnswerInfo> entries = new ArrayList<AnswerInfo>();
            // Each stored detail becomes one AnswerInfo, in the order the details list returns
            // them, carrying its id, text and reply count.
            Iterator<QuestionDetail> iterator = tag.details.iterator();
            while(iterator.hasNext()) {
                QuestionDetail postedObj = iterator.next();
                AnswerInfo entry = new AnswerInfo();
                entry.setId(postedObj.answerId);
                entry.setContent(postedObj.content);
                entry.setCount(postedObj.replyCount);
                entries.add(entry);
            }
            topic.setAnswers(entries);
        }
        return topic;
    }

    /**
     * Fetches the latest data for one question and overwrites the stored row with the first
     * returned item. An API error is copied to errorCode with success false; an empty result also
     * returns success false but keeps errorCode at NO_ERROR and writes nothing.
     */
    public ApiResult updateQuestionStatus(int questionNumber) {
        ApiResult wrapper = new ApiResult();
        wrapper.errorCode = ApiErrorCode.APP_ERROR_CODE_NO_ERROR;
        wrapper.success = false;
        List<QuestionHeader> questions = new ArrayList<QuestionHeader>();
        QuestionApiManager questionDataManager = new QuestionApiManager();
        Tag errorObj = new Tag();
        ApiErrorCode err = questionDataManager.fetchQuestions(this.context, questionNumber, questions, errorObj);
        if (err != ApiErrorCode.APP_ERROR_CODE_NO_ERROR) {
            wrapper.errorCode = err;
        } else if (questions.size() != 0) {
            SQLiteDatabase db = null;
            try {
                db = openDatabase();
                db.beginTransaction();
                TopicRepository tagRepository = getTopicRepository(db, this.context);
                QuestionHeader oldTag = tagRepository.getQuestion(questionNumber);
                QuestionHeader newTag = questions.get(0);
                // badge and selectedAnswerId come from the stored row rather than the fetched
                // data, so the refresh keeps them; the stored row must exist for this to run.
                newTag.badge = oldTag.badge;
                newTag.selectedAnswerId = oldTag.selectedAnswerId;
                tagRepository.addQuestion(newTag);
                db.setTransactionSuccessful();
                // success is set after the transaction is marked, and endTransaction below then
                // commits the write.
                wrapper.success = true;
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
        return wrapper;
    }

    /**
     * Produces one object per answer, with "key" as the answer text, "val" as its count and
     * "color" taken from COLOR_CODES at the same index, so there must be no more answers than
     * colors. A JSONException is printed and null is returned instead of a string.
     */
    public static String toJson(QuestionInfo group) {
        String[] scheduleColors = AppConstants.COLOR_CODES;
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < group.getAnswers().size(); ++i) {
                AnswerInfo minute = group.getAnswers().get(i);
                JSONObject obj = new JSONObject();
                obj.put("key", minute.getContent());
                obj.put("val", minute.getCount());
                obj.put("color", scheduleColors[i]);
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
}
