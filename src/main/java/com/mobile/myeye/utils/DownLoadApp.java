/*
 * Downloads an APK on a background thread into a fixed file in external storage and shows percent
 * progress in a caller-supplied ProgressDialog. On success it starts the system installer, but
 * only if the file carries the same signatures as the running app. doInBackground feeds downFile,
 * while onProgressUpdate and onPostExecute run on the UI thread. The file path is rebuilt in three
 * places from the same directory and name, so all three must stay in step.
 */
package com.mobile.myeye.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownLoadApp extends AsyncTask<String, Integer, Boolean>
{
    private ProgressDialog progressdlg = null;
    private Context context = null;

    public DownLoadApp(Context c, ProgressDialog pdlg)
    {
    	this.context = c;
    	this.progressdlg = pdlg;
    }
    
    private final boolean downFile(final String strUrl)
    {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(strUrl);
        InputStream inputStream = null;
        FileOutputStream fos = null;
        
    	try {
    		HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // A server that reports no length gives -1 here, which the next check turns into
            // failure before any file is created.
            int length = (int) entity.getContentLength();
            if (length <= 0)
            {
            	return false;
            }
            
            if ((inputStream = entity.getContent()) != null)
            {	
            	File file = new File(Environment.getExternalStorageDirectory(),
            						 "xmeye.apk");
                fos = new FileOutputStream(file);
                
                byte[] buf = new byte[1024];
                int count = 0;
                int numRead;
                while ((numRead = inputStream.read(buf)) != -1)
                {
                    fos.write(buf, 0, numRead);
                    count += numRead;
                    // The 100L makes the product a long so large files don't overflow int; for
                    // example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                    int percent = (int) (count * 100L / length);
                    //更新进度条
                    publishProgress(percent);
                }
            }
            
            fos.flush();
            if (fos != null) fos.close();
            
    		// true only means the copy finished without an exception; onPostExecute still checks
    		// signatures before using the file.
    		return true;
    	} 
        catch (Exception e)
        {
			e.printStackTrace();
		}
        finally
        {
            try {
                if (inputStream != null) inputStream.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    	
    	return false;
    }

	/**
	 * Only the first URL is used, so execute needs at least one argument or sUrl[0] throws.
	 */
	@Override
	protected Boolean doInBackground(String... sUrl) {
		return downFile(sUrl[0]);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		this.progressdlg.setMessage(progress[0].toString() + "%");
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		// The dialog closes on both outcomes; a failed download ends here with nothing further
		// shown.
		this.progressdlg.cancel();
		if (result != null && result
				&& hasSameSignature(new File(Environment.getExternalStorageDirectory(), "xmeye.apk")))
		{
			update();
		}
	}

	/**
	 * Returns true only when both the archive and the installed package expose signatures and the
	 * two arrays are equal element by element, in the same order. An unparsable archive, an
	 * unsigned one or any exception yields false.
	 */
	private boolean hasSameSignature(File apk)
	{
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null)
			{
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private final void update()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), 
									  "xmeye.apk")), 
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
