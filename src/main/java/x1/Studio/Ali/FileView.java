/*
 * Lists the files of one subfolder of the record directory, named by the filePath extra, newest
 * first, and hands a tapped file to whichever app views JPEG images.
 */
package x1.Studio.Ali;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

import rdm.Studio.Core.Tool;

/**
 * 文件浏览: the files of one record folder (extra "filePath"), newest first; a tap opens one.
 */
public class FileView extends ListActivity {
	private File[] files;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = new File(Global.GetRecordVideoFilePath(), getIntent().getStringExtra("filePath"));
		files = dir.listFiles();
		// listFiles gives null when the folder is missing or can't be read; an empty array keeps
		// the loop and the click handler working.
		if (files == null)
			files = new File[0];
		// Sorted in place before the names are built, so each row position is also the index into
		// files.
		Tool.sortFileList(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// position maps straight to files because this ListActivity adds no header rows.
		intent.setDataAndType(Uri.fromFile(files[position]), "image/jpeg");
		startActivity(intent);
	}
}
