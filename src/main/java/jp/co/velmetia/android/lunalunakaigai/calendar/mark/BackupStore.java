/*
 * Backs up and restores the app's SQLite database file and its shared-preferences XML file by
 * copying them between the app's private data directory and a fixed export folder on external
 * storage. The storage checks and the two transfer methods are independent, and neither transfer
 * method calls the checks itself. Before changing anything, each transfer stages the current
 * state: export moves any earlier export folder to a sibling temp folder, and import renames the
 * live files with a "back" suffix. On any failure the staged copy is put back and false is
 * returned. The preferences file name comes from the cache held by StoreHolder, so both transfers
 * read that shared singleton.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.repository.Preferences;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.FileUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/*
 * リポジトリ（DB・ActiveRecord・Cacheの総称） 設定バックアップ
 */
public final class BackupStore extends DaoBase implements Preferences {
	public BackupStore(Context context) {
		super(context);
	}

	// 入力値チェック (バックアップ設定登録・変更)
	@Override
	public int validatePassword(String text1, String text2) {
		// Returns 1 when the first entry is blank, 2 when only the second is blank, 3 when both
		// are filled but differ, and 0 when they match; because of this order, a blank first entry
		// reports 1 even if the second is also blank.
		if (TextUtil.isBlank(text1)) {
			return 1;
		} else if (TextUtil.isBlank(text2)) {
			return 2;
		} else if (!text1.equals(text2)) {
			return 3;
		}
		return 0;
	}

	// SDカード存在チェック
	@Override
	public boolean isSdCardMounted() {
		// SDカードの状態を取得
		String sdcardStatus = Environment.getExternalStorageState();
		// マウントされているときにtrueを返す
		return sdcardStatus.equals(Environment.MEDIA_MOUNTED) ? true : false;
	}

	// SDカードの空容量チェック
	@Override
	public boolean hasFreeSpace() {
		boolean isCheckOk = false;
		// SDカードのマウントポイントのパスを取得
		String mountPoint = Environment.getExternalStorageDirectory().getAbsolutePath();

		// StatFs reads the filesystem holding the external storage root, and free bytes are block
		// size times available blocks, e.g. 4096 × 2000 = 8,192,000 bytes, which passes the 5 ×
		// 1024 × 1024 = 5,242,880 threshold.
		StatFs stat = new StatFs(mountPoint);
		// ブロックサイズを取得
		long blocksize = stat.getBlockSize();
		// 空きブロック数を取得
		long blockcount = stat.getAvailableBlocks();

		// 現在の空き容量(byte)を計算
		long freeSpace = blocksize * blockcount;
		// 5MByteより大きい場合、書き込み可能とする
		long baseSpace = 5 * 1024 * 1024;
		// The comparison is strict, so exactly 5,242,880 free bytes fails the check.
		if (freeSpace > baseSpace) {
			isCheckOk = true;
		}
		return isCheckOk;
	}

	// エクスポートディレクトリ存在チェック
	@Override
	public boolean hasExportedData() {
		// エクスポート対象のディレクトリを取得
		File storageDir = Environment.getExternalStorageDirectory();
		// Only the database copy is checked, so an export folder holding just the preferences XML
		// or the version file still reports no exported data.
		File exportDir = new File(storageDir, "LunaLuna" + "/export");
		File dbFile = DatabaseHelper.getDatabaseFile(context);

		// The backup name equals the live database file name, which is the name exportData copies
		// it under.
		File bkDbFile = new File(exportDir.getAbsolutePath() + File.separator + dbFile.getName());
		// バックアップファイルが存在する
		return bkDbFile.exists();
	}

	// SDカードへのエクスポート
	@Override
	public boolean exportData() {
		// エクスポート対象のディレクトリを取得
		File storageDir = Environment.getExternalStorageDirectory();
		File exportDir = new File(storageDir, "LunaLuna" + "/export");
		File exportDirTmpFile = new File(storageDir, "LunaLuna" + "/exportTemp");
		// An earlier export is moved aside rather than deleted so the catch block can restore it;
		// if that move fails nothing has been changed yet, so false is returned without going
		// through the rollback.
		if (exportDir.exists()) {
			if (!FileUtil.renameDirectory(exportDir.getAbsolutePath(), exportDirTmpFile.getAbsolutePath())) {
				// ディレクトリの移動に失敗したらfalse
				Log.e("Export", "renameDirectory error");
				return false;
			}
		}

		try {
			// After a successful move the folder no longer exists and is recreated here; mkdirs
			// also creates the parent folder on a first export.
			if (!exportDir.exists()) {
				if (!exportDir.mkdirs()) {
					Log.e("Export", "the directories can not be created");
					throw new Exception();
				}
			}

			StringBuffer dataPath = new StringBuffer();
			dataPath.append(context.getApplicationInfo().dataDir);
			StringBuffer preferencesFilePath = new StringBuffer();// /data/data/パッケージ名/shared_prefs/設定ファイルのフルパス
			preferencesFilePath.append(dataPath.toString()).append(File.separator).append("shared_prefs")
					.append(File.separator).append(StoreHolder.getInstance().cache.prefsFileName());

			// 現在の/data/data/パッケージ名のファイル
			File dbFile = DatabaseHelper.getDatabaseFile(context);
			File sharedPreferencesFile = new File(preferencesFilePath.toString());

			File bkDbFile;
			File bkSharedPreferencesFile;

			// Each source is copied only if it exists, so a missing database or preferences file
			// is skipped and the export can still succeed.
			if (dbFile.exists()) {
				// 現在の.dbと同じ名前で所定のフォルダ配下にコピーを作る
				bkDbFile = new File(exportDir.getAbsolutePath() + File.separator + dbFile.getName());
				if (!FileUtil.copyFile(dbFile, bkDbFile)) {
					// ファイルコピーが失敗したらfalse
					Log.e("Export", "copyDbFile error");
					throw new Exception();
				}
			}
			if (sharedPreferencesFile.exists()) {
				// 現在の.xmlと同じ名前で所定のフォルダ配下にコピーを作る
				bkSharedPreferencesFile = new File(exportDir.getAbsolutePath() + File.separator + sharedPreferencesFile.getName());
				if (!FileUtil.copyFile(sharedPreferencesFile, bkSharedPreferencesFile)) {
					// ファイルコピーが失敗したらfalse
					Log.e("Export", "copySharedPreferencesFile error");
					throw new Exception();
				}
			}
			// エクスポートDBのバージョンを作る
			int versionCode = 0;
			// A failed package lookup is only logged and leaves versionCode at 0, which is still
			// written; it does not abort the export.
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Export", e.getMessage(), e);
			}
			FileWriter fwNextVersion = null;
			// The version file holds a single line such as "versionCode:12".
			File bkVersionFile = new File(exportDir.getAbsolutePath() + File.separator + "version");
			try {
				fwNextVersion = new FileWriter(bkVersionFile);
				fwNextVersion.write(new StringBuffer().append("versionCode:").append(versionCode).toString());
			} catch (Exception e) {
				Log.e("Export", "write versionFile error");
				// Any write failure is rethrown as a plain Exception so that the outer catch rolls
				// back; an IOException from close in the finally block reaches the same catch.
				throw new Exception();
			} finally {
				if (fwNextVersion != null) {
					fwNextVersion.close();
				}
			}
		} catch (Exception e) {
			// Rollback for any failure after the old folder was moved: the new export folder is
			// deleted and the temp folder is renamed back, with both results ignored, so false is
			// returned either way.
			Log.e("Export", e.getMessage(), e);
			// 新しく作ったディレクトリを削除
			FileUtil.deleteRecursive(exportDir.getAbsolutePath());
			// バックアップしたディレクトリを元に戻す
			FileUtil.renameDirectory(exportDirTmpFile.getAbsolutePath(), exportDir.getAbsolutePath());
			return false;
		}
		// バックアップしたディレクトリを削除
		FileUtil.deleteRecursive(exportDirTmpFile.getAbsolutePath());
		// Reached only after every step succeeded and the moved-aside earlier export was removed.
		return true;
	}

	// SDカードからのインポート
	@Override
	public boolean importData() {
		// Restore runs in reverse of exportData: live files are renamed aside, exported copies are
		// copied into the live paths, and the renamed files are deleted only after success.
		StringBuffer dataPath = new StringBuffer();
		dataPath.append(context.getApplicationInfo().dataDir);
		StringBuffer preferencesFilePath = new StringBuffer();// /data/data/パッケージ名/shared_prefs/設定ファイルのフルパス
		preferencesFilePath.append(dataPath.toString()).append(File.separator).append("shared_prefs").append(File.separator)
				.append(StoreHolder.getInstance().cache.prefsFileName());

		// .DBファイル・.xmlファイル
		File dbFile = DatabaseHelper.getDatabaseFile(context);
		File sharedPreferencesFile = new File(preferencesFilePath.toString());

		// バックアップ前に.DB・.xmlファイルリネームし、バックアップ
		File dbBkRenameFile;
		File sharedPreferencesBkRenameFile;
		// The names for the renamed files append "back" to the full path, e.g. a database at
		// databases/x.db is parked as databases/x.dbback.
		dbBkRenameFile = new File(DatabaseHelper.getDatabaseFile(context).getPath() + "back");
		sharedPreferencesBkRenameFile = new File(preferencesFilePath.toString() + "back");
		try {
			// Because the files are renamed rather than copied, the live paths are empty from here
			// on, and every error has to pass through the catch to put them back.
			if (dbFile.exists()) {
				// ファイルリネームが失敗したらexception
				if (!FileUtil.renameFile(dbFile, dbBkRenameFile)) {
					Log.e("Import", "renameDbFile error");
					throw new Exception();
				}
			}
			if (sharedPreferencesFile.exists()) {
				// ファイルリネームが失敗したらexception
				if (!FileUtil.renameFile(sharedPreferencesFile, sharedPreferencesBkRenameFile)) {
					Log.e("Import", "renameSharedPreferencesFile error");
					throw new Exception();
				}
			}

			// SDカードからインポート
			File storageDir = Environment.getExternalStorageDirectory();
			// エクスポート対象のディレクトリを取得
			File importDir = new File(storageDir, "LunaLuna" + "/export");
			// Backup file names are taken from the live files, so they match the names exportData
			// wrote.
			File bkDbFile = new File(importDir.getAbsolutePath() + File.separator + dbFile.getName());
			File bkSharedPreferencesFile = new File(importDir.getAbsolutePath() + File.separator + sharedPreferencesFile.getName());

			// バックアップの.DBファイルが存在していれば
			if  (bkDbFile.exists()) {
				// /data/data/パッケージ名のファイル名称で出来たコピーファイルを取得
				// ファイルコピーが失敗したらexception
				if (!FileUtil.copyFile(bkDbFile, dbFile)) {
					Log.e("Import", "copyDbFile error");
					throw new Exception();
				}
			}
			if (bkSharedPreferencesFile.exists()) {
				// プリファレンスファイルコピー
				StringBuffer sharedPreferencesPath = new StringBuffer();
				// /data/data/パッケージ名/shared_prefsのパス
				sharedPreferencesPath.append(dataPath.toString()).append(File.separator).append("shared_prefs");
				// The shared_prefs folder may be absent, so it is created with mkdir, which makes
				// only that last level, before the copy.
				File prefDir = new File(sharedPreferencesPath.toString());
				if (!prefDir.exists()) {
					// ディレクトリを作る
					if (!prefDir.mkdir()) {
						Log.e("Import", "create the directory false:" + prefDir.getPath());
						throw new Exception();
					}
				}
				// ファイルコピーが失敗したらexception
				if (!FileUtil.copyFile(bkSharedPreferencesFile, sharedPreferencesFile)) {
					Log.e("Import", "copyPreferencesFile error");
					throw new Exception();
				}
			}
		} catch (Exception e) {
			// Rollback renames each parked file back over its live path; both calls always run and
			// their results are ignored.
			Log.e("Import", e.getMessage(), e);
			// インポート前のデータに戻す
			FileUtil.renameFile(dbBkRenameFile, dbFile);
			FileUtil.renameFile(sharedPreferencesBkRenameFile, sharedPreferencesFile);
			return false;
		}
		// バックアップファイル削除
		boolean dbDeleteResult = dbBkRenameFile.delete();
		// Deletion results are only logged, and a leftover parked file does not change the true
		// result.
		boolean sharedPrefsDeleteResult = sharedPreferencesBkRenameFile.delete();
		Log.d("Import", "dbBackupFile delete:" + dbDeleteResult);
		Log.d("Import", "sharedPreferencesBackupFile delete:" + sharedPrefsDeleteResult);
		return true;
	}
}
