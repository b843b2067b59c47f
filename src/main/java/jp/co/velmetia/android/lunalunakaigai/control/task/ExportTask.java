/*
 * Runs the data export off the UI thread while a non-cancelable progress dialog is shown.
 * onPreExecute shows the dialog, doInBackground calls SettingsController.exportData, and
 * onPostExecute closes the dialog and shows a success or failure toast. The Context has to be able
 * to show a dialog, such as an Activity.
 */
package jp.co.velmetia.android.lunalunakaigai.control.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;

/**
 * エクスポートタスククラス
 */
public final class ExportTask extends AsyncTask {

	private ProgressDialog progressDialog;
	private Context context;

	/**
	 * コンストラクタ
	 * @param ctx エクスポートを行うActivity
	 */
	public ExportTask(Context ctx) {

		context = ctx;
		// The dialog is built once in the constructor. Back cannot dismiss it, and the search key
		// is swallowed by the listener.
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(context.getString(R.string.str_export_exporting));
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new ExportKeyListener(this));
	}

	/**
	 * バックグラウンド処理<br>
	 * データをエクスポートする。
	 *
	 * @param param 未使用
	 * @return 結果(true：成功 false：失敗)
	 */
	@Override
	protected Object doInBackground(Object... param) {
		SettingsController sc = new SettingsController(context);
		// The returned value arrives in onPostExecute, where it is cast to Boolean.
		return sc.exportData();
	}

	/**
	 * 終了処理後の結果通知に利用している Toast メッセージの
	 * 内容を表示処理を行う。
	 *
	 * @param result 実行結果(true：成功 false：失敗)
	 */
	@Override
	protected void onPostExecute(Object result) {

		// The dialog is checked first, so dismiss is only called on a dialog that is showing.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if ((Boolean) result) {
			Toast.makeText(context,
					context.getString(R.string.str_export_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context,
					context.getString(R.string.str_export_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * エクスポート開始時に処理中ダイアログを表示する。
	 */
	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

}
