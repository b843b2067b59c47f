/*
 * Runs the data import off the UI thread while a non-cancelable progress dialog is shown.
 * onPreExecute shows the dialog and records, before any data changes, whether this is not the
 * first start. doInBackground calls SettingsController.importData. After a successful import,
 * onPostExecute reapplies the app locale, clears every alert, and opens either the top page or the
 * period start date screen depending on that earlier flag. A failed import only shows a toast.
 */
package jp.co.velmetia.android.lunalunakaigai.control.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.APController;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodStartDateMainActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;

/**
 * インポートタスククラス
 */
public final class ImportTask extends AsyncTask {

	/*クラス内変数*/
	private ProgressDialog progressDialog;
	private Context context;
	/**
	 * Written in onPreExecute on the UI thread and read in onPostExecute, so it reflects the state
	 * from before the import.
	 */
	private boolean openTopPage;

	/**
	 * コンストラクタ
	 * @param ctx インポートを行うActivity
	 */
	public ImportTask(Context ctx) {

		this.context = ctx;
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(context.getString(R.string.str_import_importing));
		progressDialog.setCancelable(false);
		// Back cannot close the dialog, and the search key is consumed by the listener.
		progressDialog.setOnKeyListener(new ImportKeyListener(this));
	}

	/**
	 * バックグラウンド処理<br>
	 * @see SettingsController#importData()
	 * @param param 未使用
	 * @return 実行結果
	 */
	@Override
	protected Object doInBackground(Object... param) {
		SettingsController nsc = new SettingsController(context);
		return nsc.importData();
	}

	/**
	 * 終了処理後の結果通知に利用している Toast メッセージの 内容を表示処理を行う。
	 * @param result 実行結果(true：成功 false：失敗)
	 */
	@Override
	protected void onPostExecute(Object result) {

		/*表示中の処理中ダイアログを閉じる*/
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if ((Boolean) result) {
			Toast.makeText(context, context.getString(R.string.str_import_success), Toast.LENGTH_SHORT).show();

			/*言語変更処理を適用*/
			APController appController = (APController) context.getApplicationContext();
			// The application object must be an APController, or this cast throws.
			appController.applyLocale();

			/*アラーム通知を全て削除*/
			AlertStore ass = new AlertStore(context);
			// Runs only after a successful import, so alerts stay in place when the import fails.
			ass.clearAllItems();

			if(openTopPage){
				StageController sc = new StageController(context);
				// The completed-import mark is set before the top page starts, so that screen can
				// read it.
				sc.setImportCompleted(true);

				/*トップ画面に遷移*/
				Intent intentMain = new Intent(context,TopPageActivityForNewUI.class);
				// If the target activity is already in the task's back stack, the activities above
				// it are finished rather than a second copy being stacked on top.
				intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentMain);

			}else{
				/*月経開始日画面に遷移*/
				Intent intentBirth = new Intent(context, PeriodStartDateMainActivity.class);
				intentBirth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentBirth);
			}

		} else {
			Toast.makeText(context, context.getString(R.string.str_import_failed), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * インポート開始時に処理中ダイアログを表示する。
	 */
	@Override
	protected void onPreExecute() {
		progressDialog.show();

		//TOPからインポートの場合は、TOPに戻す
		SettingsController sc = new SettingsController(context);
		// This is read before doInBackground runs, so it comes from the settings as they were
		// before importData changed them.
		openTopPage = sc.isNotFirstStart();
	}


}
