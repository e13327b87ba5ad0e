/*
 * Handles three kinds of broadcast for alarm push messages. A custom "studycode.action.broadcast"
 * carries an alarm code in one of two int extras. It is shown only if a per-code enable switch in
 * SharedPreferences allows it and a per-code minimum gap, tracked in PushApplication statics, has
 * passed; then it records an Event and posts a system notification whose ticker may come from a
 * StudyCode alias. A JPush notification-received broadcast is decoded into FTP fields, starts an
 * FtpUtil aimed at the local alarm folder and logs an Event with the expected file path. A JPush
 * notification-opened broadcast relaunches Main on its events page.
 */
package rdm.Studio.Core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import x.rdm.cam.R;

import x1.Studio.Ali.Global;
import x1.Studio.Ali.Main;
import x1.Studio.Ali.PushApplication;
import x1.Studio.Ali.Start;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	int mCount = 0;

	/**
	 * Enable switches for the master alarm and for codes 5 to 10. They are re-read from their
	 * preference files on every custom broadcast, and each defaults to true when never stored.
	 */
	private boolean isCaptureAlarm;
	private boolean isCaptureAlarm_5;
	private boolean isCaptureAlarm_6;
	private boolean isCaptureAlarm_7;
	private boolean isCaptureAlarm_8;
	private boolean isCaptureAlarm_9;
	private boolean isCaptureAlarm_10;

	/**
	 * One preference file per switch, each holding a single boolean key with the matching suffix
	 * ("alarm" for the master file).
	 */
	private SharedPreferences alarmSwichFlag;
	private SharedPreferences alarmSwichFlag_5;
	private SharedPreferences alarmSwichFlag_6;
	private SharedPreferences alarmSwichFlag_7;
	private SharedPreferences alarmSwichFlag_8;
	private SharedPreferences alarmSwichFlag_9;
	private SharedPreferences alarmSwichFlag_10;

	private boolean delay_mark = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A code absent from these extras reads back as 0 through Bundle.getInt, which the zero
		// checks below rely on.
		Bundle bundle = intent.getExtras();
		// Custom alarm broadcast: none of the code handling runs unless the master "alarm" switch
		// is on.
		if ("studycode.action.broadcast".equals(intent.getAction())) {
			alarmSwichFlag = context.getSharedPreferences("alarmFlag",
					Context.MODE_PRIVATE);
			isCaptureAlarm = alarmSwichFlag.getBoolean("alarm", true);

			alarmSwichFlag_5 = context.getSharedPreferences("alarmFlag_5",
					Context.MODE_PRIVATE);
			isCaptureAlarm_5 = alarmSwichFlag_5.getBoolean("alarm_5", true);

			alarmSwichFlag_6 = context.getSharedPreferences("alarmFlag_6",
					Context.MODE_PRIVATE);
			isCaptureAlarm_6 = alarmSwichFlag_6.getBoolean("alarm_6", true);

			alarmSwichFlag_7 = context.getSharedPreferences("alarmFlag_7",
					Context.MODE_PRIVATE);
			isCaptureAlarm_7 = alarmSwichFlag_7.getBoolean("alarm_7", true);

			alarmSwichFlag_8 = context.getSharedPreferences("alarmFlag_8",
					Context.MODE_PRIVATE);
			isCaptureAlarm_8 = alarmSwichFlag_8.getBoolean("alarm_8", true);

			alarmSwichFlag_9 = context.getSharedPreferences("alarmFlag_9",
					Context.MODE_PRIVATE);
			isCaptureAlarm_9 = alarmSwichFlag_9.getBoolean("alarm_9", true);

			alarmSwichFlag_10 = context.getSharedPreferences("alarmFlag_10",
					Context.MODE_PRIVATE);
			isCaptureAlarm_10 = alarmSwichFlag_10.getBoolean("alarm_10", true);

			if (isCaptureAlarm) {
				intent.putExtra("refresh_EventBtn", 1);
				String devid = intent.getStringExtra("devid");

				System.out.println(devid + "....");

				// Exactly one of the two codes is expected to be nonzero, and the extra that
				// carries it picks the switch below. If both are nonzero, neither switch runs; if
				// both are zero, each switch falls to default and nothing is shown.
				int codevalue = bundle.getInt("codevalue");
				System.out.println("-->>kkkkkkkkkkkkkkkkkkkk == " + codevalue);
				int codevalueCom = bundle.getInt("codevalueCom");
				System.out.println("-->>ggggggggggggg == " + codevalueCom);
				// Arrival time goes into a PushApplication static so it can be compared with the
				// per-code last-shown stamps, which live there too and so outlast this receiver
				// object.
				PushApplication.time = System.currentTimeMillis();
				if (codevalueCom == 0) {
					// Each code has its own switch and minimum gap in milliseconds: codes 5, 9 and
					// 10 wait 10000, code 6 waits 5000, code 7 waits 60000 and code 8 waits 3000.
					// Code 5 is gated by the alarm_8 switch and code 8 by alarm_5.
					switch (codevalue) {
					case 5:
						if (isCaptureAlarm_8) {
							// The stamp moves only when a notification is shown, so the gap counts
							// from the last shown alert, not the last received one. With time_5 at
							// 100000, an alert at 105000 is dropped; one at 110001 is shown and
							// moves time_5 to 110001.
							if (PushApplication.time
									- PushApplication.time_5 > 10000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_5 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_5);
							}
						}
						break;
					case 6:
						if (isCaptureAlarm_6) {
							if (PushApplication.time
									- PushApplication.time_6 > 5000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_6 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_6);
							}
						}
						break;
					case 7:
						if (isCaptureAlarm_7) {
							if (PushApplication.time
									- PushApplication.time_7 > 60000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_7 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_7);
							}
						}
						break;
					case 8:
						if (isCaptureAlarm_5) {

							if (PushApplication.time
									- PushApplication.time_8 > 3000) {
								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);
								PushApplication.time_8 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_8);
							}

						}
						break;
					case 9:
						if (isCaptureAlarm_9) {
							if (PushApplication.time
									- PushApplication.time_9 > 10000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_9 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_9);
							}
						}
						break;
					case 10:
						if (isCaptureAlarm_10) {
							if (PushApplication.time
									- PushApplication.time_10 > 10000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_10 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_10);
							}
						}
						break;

					default:
						break;
					}
				}

				// Same table for codes carried in codevalueCom. Both branches share the time_N
				// stamps, so a code arriving through either extra throttles the other.
				if (codevalue == 0) {
					switch (codevalueCom) {
					case 5:
						if (isCaptureAlarm_8) {
							if (PushApplication.time
									- PushApplication.time_5 > 10000) {

								// codevalue is 0 on this path, so the text passed is "0" and
								// showNotification skips the alias lookup, using devid for both
								// ticker and title.
								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_5 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_5);
							}
						}
						break;
					case 6:
						if (isCaptureAlarm_6) {
							if (PushApplication.time
									- PushApplication.time_6 > 5000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_6 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_6);
							}
						}
						break;
					case 7:
						if (isCaptureAlarm_7) {
							if (PushApplication.time
									- PushApplication.time_7 > 60000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_7 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_7);
							}
						}
						break;
					case 8:
						if (isCaptureAlarm_5) {

							if (PushApplication.time
									- PushApplication.time_8 > 3000) {
								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);
								PushApplication.time_8 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_8);
							}

						}
						break;
					case 9:
						if (isCaptureAlarm_9) {
							if (PushApplication.time
									- PushApplication.time_9 > 10000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_9 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_9);
							}
						}
						break;
					case 10:
						if (isCaptureAlarm_10) {
							if (PushApplication.time
									- PushApplication.time_10 > 10000) {

								showNotification(context, codevalue + "",
										devid, codevalue, codevalueCom);

								PushApplication.time_10 = PushApplication.time;
								System.out.println("-->>TTttt    "
										+ PushApplication.time + "-    "
										+ PushApplication.time_10);
							}
						}
						break;

					default:
						break;
					}
				}
			}
		}

		// This chain starts with a plain if, so the custom broadcast also runs through it after
		// the block above; matching neither JPush action, it is logged by the final else.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间(未从服务器获取时间)
			String str = formatter.format(curDate);

			String localPath = "";
			String localName = "";

			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			// Only the second ';'-separated part of the alert is decoded. If the alert has no ';',
			// the index below throws and is caught, and the Event keeps an empty file path.
			String resMessageArr[] = message.split(";");
			String messageArr[] = null;
			Log.d(TAG, "接收到推送下来的通知的id: "
					+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

			try {
				String resDecodeMessage = resMessageArr[1];
				if (resDecodeMessage != null) {
					resDecodeMessage = sccDecodePushBuf(resDecodeMessage);
					// The decoded message carries FTP credentials, so its content is not printed
					System.out.println("new message decoded");
					// Decoded fields by position: 0 is a remote path whose first segment is the
					// server, 1 the file name, 2 the port, 3 the user name and 4 the password.
					messageArr = resDecodeMessage.split(";");
				}

				if (resDecodeMessage != null) {
					// For example, "host/dir/sub" gives systemPath "host" and videoPath
					// "dir/sub/".
					String[] videoPaths = messageArr[0].split("/");
					String systemPath = videoPaths[0];
					String videoPath = getPath(videoPaths);

					String videoName = messageArr[1];
					// A non-numeric port throws NumberFormatException, which the catch below
					// absorbs before any FtpUtil is built.
					int port = Integer.parseInt(messageArr[2]);
					String userName = messageArr[3];
					String password = messageArr[4];

					// localPath is set before the name check, so when the check fails the Event
					// below still stores the folder path, with an empty file name.
					localPath = Global.GetAlarmFilePath();
					// Rejects names that resolve outside the alarm folder, such as ones containing
					// "../". The IOException lands in the catch below, so FtpUtil is never built
					// for them.
					if (!isInsideFolder(localPath, videoName)) {
						throw new IOException("Invalid file name: " + videoName);
					}
					localName = videoName;

					FtpUtil util = new FtpUtil(userName, password, systemPath,
							port, videoPath, videoName, localPath, localName);
					util.start();
				}

			} catch (Exception e) {
				// Any failure in decoding, splitting, parsing or the name check is only printed;
				// the Event below is recorded regardless.
				e.printStackTrace();
			}

			// Records the alert under its push title with the local receive time and the path
			// where the file is expected, or an empty or partial path when setup failed.
			Event data = new Event(context, title, str, localPath + localName);
			data.insert();
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {// 通知被打开

			// Reuses the incoming intent to open Main on the events page.
			Bundle mBundle = new Bundle();
			intent.setClass(context, Main.class);
			mBundle.putInt("nowLayout", Main.EVENTPAGE);
			intent.putExtras(mBundle);
			intent.setAction(Intent.ACTION_MAIN);
			// setFlags replaces whatever flags the reused intent carried. NEW_TASK is needed to
			// start an activity from a receiver's context, and CLEAR_TOP then closes activities
			// above an existing Main so that one receives the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Both paths go through getCanonicalPath, which resolves "." and "..". The target must then
	 * start with the base plus a separator, so "/data/alarm2/x" does not pass for base
	 * "/data/alarm". The name is appended to the folder as-is: with folder "/data/alarm/", "a.mp4"
	 * gives "/data/alarm/a.mp4" and passes, while "../a.mp4" gives "/data/a.mp4" and fails.
	 */
	private boolean isInsideFolder(String folder, String name)
			throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(folder + name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Joins every element after the first, each followed by '/': ["host","dir","sub"] gives
	 * "dir/sub/", and a one-element array gives "".
	 */
	private String getPath(String[] strArr) {
		String path = "";
		for (int i = 1; i < strArr.length; i++) {
			path += strArr[i];
			path += "/";
		}

		return path;
	}

	/**
	 * Delegates to OnlineService.sccDecodeBuf; onReceive expects the result to be a ';'-separated
	 * field list.
	 */
	private String sccDecodePushBuf(String pushBuf) {
		return OnlineService.sccDecodeBuf(pushBuf);
	}

	// 处理通知显示内容
	private void showNotification(Context context, String codevalue,
			String devid, int codeValue1, int codeValue2) {

		// Ticker and title fall back to devid. Only when codevalue is not "0" and a StudyCode
		// entry's code value equals it does the ticker become that entry's alias. The loop stops
		// at the first match, so later duplicates are ignored, and the devid set by earlier
		// non-matching entries is overwritten.
		List<StudyCodeInfo> list = getCodeValue(context);
		String tickerText = "";
		String contentTitle = "";
		CharSequence contentText = "";
		if (!codevalue.equals("0")) {
			if (list.size() > 0) {

				for (int j = 0; j < list.size(); j++) {
					System.out.println(list.get(j).getCodeValue() + ".." + codevalue);
					if (codevalue.equals(list.get(j).getCodeValue())) {
						tickerText = list.get(j).getAlias();
						contentTitle = devid;
						break;
					} else {
						tickerText = devid;
						contentTitle = devid;
					}
				}
			} else {
				tickerText = devid;
				contentTitle = devid;
			}
		}
		else {
			tickerText = devid;
			contentTitle = devid;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间(未从服务器获取时间)
		String str = formatter.format(curDate);
		System.out.println("-->>ffffffffffffffff == " + codeValue1
				+ " &&&&&&   " + codeValue2);

		// The nonzero code picks the notification text and inserts an Event titled with
		// contentTitle, whose detail is the time plus the same text and whose file path is empty.
		// Code 5 shows str_alarm_8 and code 8 shows str_alarm_5. A code outside 1 to 10 leaves
		// contentText empty, but a notification is still posted.
		if (codeValue2 == 0) {
			switch (codeValue1) {
			case 1:
				contentText = context.getString(R.string.str_alarm_1);

				Event event1 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_1), "");
				event1.insert();

				break;
			case 2:
				contentText = context.getString(R.string.str_alarm_2);

				Event event2 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_2), "");
				event2.insert();

				break;
			case 3:
				contentText = context.getString(R.string.str_alarm_3);

				Event event3 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_3), "");
				event3.insert();

				break;
			case 4:
				contentText = context.getString(R.string.str_alarm_4);

				Event event4 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_4), "");
				event4.insert();

				break;
			case 5:
				contentText = context.getString(R.string.str_alarm_8);

				Event event5 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_8), "");
				event5.insert();

				break;
			case 6:
				contentText = context.getString(R.string.str_alarm_6);

				Event event6 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_6), "");
				event6.insert();

				break;
			case 7:
				contentText = context.getString(R.string.str_alarm_7);

				Event event7 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_7), "");
				event7.insert();

				break;
			case 8:
				contentText = context.getString(R.string.str_alarm_5);

				Event event8 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_5), "");
				event8.insert();

				break;
			case 9:
				contentText = context.getString(R.string.str_alarm_9);

				Event event9 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_9), "");
				event9.insert();

				break;
			case 10:
				contentText = context.getString(R.string.str_alarm_10);

				Event event10 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_10), "");
				event10.insert();

				break;

			}
		}

		// Same mapping, for a code carried in the second argument.
		if (codeValue1 == 0) {
			switch (codeValue2) {
			case 1:
				contentText = context.getString(R.string.str_alarm_1);

				Event event1 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_1), "");
				event1.insert();

				break;
			case 2:
				contentText = context.getString(R.string.str_alarm_2);

				Event event2 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_2), "");
				event2.insert();

				break;
			case 3:
				contentText = context.getString(R.string.str_alarm_3);

				Event event3 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_3), "");
				event3.insert();

				break;
			case 4:
				contentText = context.getString(R.string.str_alarm_4);

				Event event4 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_4), "");
				event4.insert();

				break;
			case 5:
				contentText = context.getString(R.string.str_alarm_8);

				Event event5 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_8), "");
				event5.insert();

				break;
			case 6:
				contentText = context.getString(R.string.str_alarm_6);

				Event event6 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_6), "");
				event6.insert();

				break;
			case 7:
				contentText = context.getString(R.string.str_alarm_7);

				Event event7 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_7), "");
				event7.insert();

				break;
			case 8:
				contentText = context.getString(R.string.str_alarm_5);

				Event event8 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_5), "");
				event8.insert();

				break;
			case 9:
				contentText = context.getString(R.string.str_alarm_9);

				Event event9 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_9), "");
				event9.insert();

				break;
			case 10:
				contentText = context.getString(R.string.str_alarm_10);

				Event event10 = new Event(
						context,
						contentTitle,
						str
								+ "           "
								+ context.getString(R.string.str_alarm_10), "");
				event10.insert();

				break;

			}
		}

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(context, Start.class);
		// Tapping the notification opens Start.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Auto-cancel removes the notification from the tray once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 添加声音
		notification.defaults |= Notification.DEFAULT_SOUND;

		if (codeValue2 == 0) {
			// The nonzero code is used as the notification id, so a new alert with the same code
			// replaces the one already shown instead of stacking.
			mNotificationManager.notify(codeValue1, notification);
		}
		if (codeValue1 == 0) {
			mNotificationManager.notify(codeValue2, notification);
		}
	}

	private List<StudyCodeInfo> getCodeValue(Context context) {
		// A fresh StudyCode is built on every call, so each notification reads the current code
		// list.
		return new StudyCode(context).GetCodeList();
	}

}
