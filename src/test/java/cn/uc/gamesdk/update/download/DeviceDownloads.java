package cn.uc.gamesdk.update.download;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.net.Uri;

import cn.uc.gamesdk.global.GlobalVars;

/**
 * The device's downloads for the download tests: Robolectric's DownloadManager, whose cursor
 * answers 0 for the failure reason and the byte counts, with those set by the test, and which
 * ignores a status filter, here applied as the device does; and the downloads provider that
 * Robolectric lacks.
 */
public class DeviceDownloads extends DownloadManager {
	public int reason;
	public int bytesSoFar;
	public int totalBytes;

	private DeviceDownloads(Context context) {
		super(context);
	}

	/** Hands the library a context whose DownloadManager is a new DeviceDownloads. */
	public static DeviceDownloads install() {
		Context app = RuntimeEnvironment.getApplication();
		final DeviceDownloads downloads = new DeviceDownloads(app);
		GlobalVars.context = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return DOWNLOAD_SERVICE.equals(name) ? downloads : super.getSystemService(name);
			}
		};
		return downloads;
	}

	private final List<Long> ids = new ArrayList<Long>();

	@Override
	public long enqueue(Request request) {
		long id = super.enqueue(request);
		ids.add(id);
		return id;
	}

	public Request request(long id) {
		return shadowOf(this).getRequest(id);
	}

	/** Ends download id with status and tells the system so, as the device does. */
	public void complete(long id, int status) {
		shadowOf(request(id)).setStatus(status);
		GlobalVars.context.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, id));
	}

	@Override
	public Cursor query(Query query) {
		Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
		if (statuses != null) {
			MatrixCursor matching = new MatrixCursor(new String[] { COLUMN_ID });
			for (long id : ids) {
				if (request(id) != null && (shadowOf(request(id)).getStatus() & statuses) != 0) {
					matching.addRow(new Object[] { id });
				}
			}
			return matching;
		}
		return new CursorWrapper(super.query(query)) {
			@Override
			public int getInt(int column) {
				if (column == getColumnIndex(COLUMN_REASON)) {
					return reason;
				} else if (column == getColumnIndex(COLUMN_BYTES_DOWNLOADED_SO_FAR)) {
					return bytesSoFar;
				} else if (column == getColumnIndex(COLUMN_TOTAL_SIZE_BYTES)) {
					return totalBytes;
				}
				return super.getInt(column);
			}
		};
	}

	/** content://downloads, present on a device with a system download manager. */
	public static class Provider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return new MatrixCursor(new String[] { COLUMN_ID });
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
