package com.cymero.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cymero.database.AppSharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Loads images by URL from three layers in turn: an in-memory map, a file cache keyed by URL hash,
 * and the network.
 */
public class  ImageManagers 
{ 

private static final String CACHE_DIR = "data/Shop&Click";

private Map<String, Bitmap> imageMap = Collections.synchronizedMap(new HashMap<String, Bitmap>()); 
private String   screenDensity = null; 
private File cacheDir; 
private Context context;

private ImageQueue imageQueue = new ImageQueue(); 

public ImageManagers(Context context) 
{ 
    //Creates cache dir 
    this.context = context;
    // The cache goes on external storage when it is mounted, otherwise in the app's internal cache
    // directory.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
            File sdDir = Environment.getExternalStorageDirectory();
  		    cacheDir = new File(sdDir,CACHE_DIR);
    }
    else
            cacheDir = context.getCacheDir();
    
    if(!cacheDir.exists())
            cacheDir.mkdirs(); 
} 

/** 
 * Displays the bitmap image from the provided URL. 
 * It checks if the bitmap exists in the memory cache and displays 
 * the bitmap image. Else it queues the URL to be downloaded from server.  
 *  
 * @param url 
 *  Image URL to be loaded to UI. 
 * @param parent 
 *  Parent activity.  
 * @param imageView 
 *  The ImageView to display the downloaded image.  
 * @param progressBar 
 *  The ProgressBar to use while downloading the image. 
 */ 
public void displayImage(String url,Activity parent,ImageView imageView,ProgressBar progressBar )
{ 

    // A URL already in imageMap is shown at once. A failed download is stored as null and is
    // queued again here.
    screenDensity = AppSharedPreference.getScreenDensity(parent);

    //Check the availability of the image  
    if(imageMap.get(url) != null)
    { 
    	imageView.setImageBitmap(imageMap.get(url));
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    //If it does not exist in cache, queue it to be donwloaded 
   else 
   {
      queueImage(url, parent, imageView,progressBar);           
      imageView.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
   }  

} 


/** 
 * Queues the image URL to be downloaded by a background task. 
 *  
    * @param url 
    *  Image URL to be downloaded. 
    * @param parent 
    *  Parent Activity.  
    * @param imageView 
    *  ImageView to be updated after downloading the bitmap. 
    * @param progressBar 
    *  ProgressBar to be used while the image is being downloaded.   
    */ 

private void queueImage(String url, Activity parent,ImageView imageView,ProgressBar progressBar )
{ 


	 //Clean up the image queue. 
    imageQueue.Clean(imageView);
    // Earlier pending requests for this same ImageView are dropped first, so a reused view only
    // loads its latest URL.
    ImageRef p = new ImageRef(url,imageView,progressBar);
    // Pushes are made under the stack's lock. Each call starts one task, and each task pops
    // whatever is on top when it runs, so the newest request is served first.
    synchronized(imageQueue.imageRefs) {
            imageQueue.imageRefs.push(p);
            imageQueue.imageRefs.notifyAll();
    }
    new ImageQueueManagerAsync().execute();
} 

public Bitmap getBitmap(String url) 
{ 
    // The cache file name is the decimal hash code, which may be negative, for example
    // "-1203394572".
    String filename = String.valueOf(url.hashCode());
    File f = new File(cacheDir, filename);   
    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
    // decodeFile returns null for a missing or unreadable file. In that case the image is
    // downloaded and written to the cache.
    if (bitmap == null) 
    {
            // Not found in the file system download from server
            try
            {
                    URL imageUrl = new URL(url);                                   
                    URLConnection conn = imageUrl.openConnection();
                    InputStream  is = conn.getInputStream();    
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    writeFile(bitmap, f);
            }catch (Exception ex)
            {
                    bitmap = null;
                    ex.printStackTrace();
            }
    }
    return bitmap;    
}   

private void writeFile(Bitmap bmp, File f) 
{
    FileOutputStream out = null;
            try
            { 
                    out = new FileOutputStream(f);
                    bmp.compress(CompressFormat.PNG, getQuality(), out);
            } catch (Exception e) { e.printStackTrace(); }
            finally { try { if(out != null ) out.close();  }catch(Exception ex){}}
   }   

/**
 * Density "Low" gives 60, "Medium" 70, "High" 80, and anything else 100. The stored context must
 * be an Activity or the cast throws.
 */
private int getQuality()
{
            int quality = 0;
            screenDensity = AppSharedPreference.getScreenDensity((Activity)context);
            if(screenDensity.equals("Low"))
            {
                    quality = 60;
            }
            else if(screenDensity.equals("Medium"))
            {
                    quality = 70;
            }
            else if(screenDensity.equals("High"))
            {
                    quality = 80;
            }
            else
            {
                    quality = 100;
            }
            return quality;
    }

    //Task for the queue 
private class ImageRef 
{ 
    public String url;
    public ImageView imageView;
    public ProgressBar progressBar;
   public ImageRef(String u, ImageView i,ProgressBar p) { 
           url=u; 
           imageView=i; 
           progressBar = p;
   } 
} 

/** 
 * Stack to handle the URLs to be downloaded. 
 */ 
private class ImageQueue 
{ 
    private Stack<ImageRef> imageRefs = new Stack<ImageRef>(); 

    /**
     * Matches by reference. The index advances only when nothing is removed, because removal
     * shifts later items down.
     */
    public void Clean(ImageView view){ 

       int i = 0 ;
       synchronized(imageRefs) {
       while(i < imageRefs.size()) 
       {
          if(imageRefs.get(i).imageView == view)
              imageRefs.remove(i);
           else 
               ++i;
       } 
       }
    } 
} 


/** 
* AsyncTask to download an image from the URL Queue, 
* save it to the cache memory and update the UI. 
* 
*/ 
private class ImageQueueManagerAsync extends AsyncTask<Void, Void, HashMap<String, Object>> 
{ 

   /**
    * Pops one request. If earlier tasks have already emptied the stack, it returns an empty map.
    */
   @Override 
   protected HashMap<String, Object> doInBackground(Void... params) 
   { 
	   HashMap<String, Object> hmap = new HashMap<String, Object>();
           try
          {
                if (imageQueue.imageRefs.size() != 0)
                {
                    ImageRef imageToLoad;   
                    synchronized(imageQueue.imageRefs)
                    {                                       
                        imageToLoad = imageQueue.imageRefs.pop();                                                                                                         
                    }                                
                    Bitmap bmp = getBitmap(imageToLoad.url);                                
                    imageMap.put(imageToLoad.url, bmp);
                    Object tag = imageToLoad.imageView.getTag();

                    // The view is updated only if its tag is still this URL. Callers must set the
                    // tag to the URL, or the view keeps showing its progress bar.
                    if(tag != null && ((String)tag).equals(imageToLoad.url))
                    {
                    	 hmap.put("imageToLoad",imageToLoad);
                         hmap.put("bmp",bmp);
                    }
            }
         }catch(Exception ex){ex.printStackTrace();} 
    
         return hmap;

   } 

   @Override 
   protected void onPostExecute(HashMap<String, Object> result) 
   { 
           super.onPostExecute(result);
           // An empty map leaves the UI untouched. A null bitmap shows the default survey icon
           // instead.
           Bitmap bmp = (Bitmap)result.get("bmp");
           ImageRef imageToLoad = (ImageRef)result.get("imageToLoad");
           
           if(imageToLoad != null)
           {
		           if(bmp != null)
		                {
		                	imageToLoad.imageView.setImageBitmap(bmp);
		                    imageToLoad.progressBar.setVisibility(View.GONE);
		                    imageToLoad.imageView.setVisibility(View.VISIBLE);
		                }
	                else
	                {
	                	imageToLoad.imageView.setImageResource(R.drawable.defaultsurveyicon);
	                    imageToLoad.progressBar.setVisibility(View.GONE);
	                    imageToLoad.imageView.setVisibility(View.VISIBLE);
	                } 
           }
   } 

} 


}
