/*
 * Downloads a named image at one of three square sizes from a fixed media endpoint into
 * app-private storage, and reads a stored image back as a Bitmap. saveBitmap builds the address
 * with getURL and copies the response into a file named after the image. readFile decodes that
 * same file, so both calls need the same name. Failures are reported through the return value,
 * false or null, not by throwing.
 */
package com.cymero.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageManager  
 { 
	private static final String DEFAULT_URL = "http://www.media-host.example/api/getmedia.aspx?a=";
	/**
	 * Sizes in pixels; getURL passes the chosen one as both the c and d values.
	 */
	private static final int IMG_SIZE_LOW = 40;
	private static final int IMG_SIZE_MED = 60;
	private static final int IMG_SIZE_HIGH = 80;

	ImageManager(){}
 public boolean saveBitmap(final String img,final Context c,final String Simg) 
 { 
         boolean flag = false;
         // Simg picks the size tier.
         String url = getURL(Simg, img);   
         // Both streams close on exit; MODE_PRIVATE replaces any earlier file of the same name.
         try (InputStream is = new URL(url).openStream();
                 FileOutputStream fos = c.openFileOutput(img, Context.MODE_PRIVATE))  
         { 
                 // flag turns true only once the whole copy finished without throwing.
                 Utils.CopyStream(is, fos);               
                 flag = true;
         }  
         catch (Exception ex) 
         {       
         ex.printStackTrace(); 
         } 
  return flag;
 }
 public Bitmap readFile(final String img,final Context c)  
 {      
         // A missing file leaves bmp null without opening anything.
         File f = c.getFileStreamPath(img);
         Bitmap bmp = null;       
         boolean fileExistence = f.exists();
         try 
         {       
         if(fileExistence)
         {
                  InputStream is = c.openFileInput(img);
                  // The whole file is read into memory before decoding.
                  ByteArrayOutputStream outstream = new ByteArrayOutputStream(); 
                  byte[] buffer = new byte[1024];       
                  int len;
                  while ((len = is.read(buffer)) != -1) {   
                           outstream.write(buffer, 0, len); 
                  }
                  byte[] bytes = outstream.toByteArray();       
                  ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                  bmp = BitmapFactory.decodeStream(inputStream); 
                  if (is != null)  
                  { 
                           is.close();  
                  } 
         }
  }  
         catch (Exception ex)  
         { 
         // Any read or decode error yields null.
         bmp = null;
         } return bmp;
 } 
 private String getURL(final String Simg,final String img)
 {
         String url = null;
         // "Low" gives 40, "Medium" 60, any other value 80; for example "Low" and img "a1" end in
         // "a1&b=png&c=40&d=40".
         if(Simg.equals("Low"))
         { 
                 url = DEFAULT_URL+img + "&b=png&c=" + IMG_SIZE_LOW
                 + "&d="+ IMG_SIZE_LOW;
         }
         else if(Simg.equals("Medium"))
         { 
         url = DEFAULT_URL+ img + "&b=png&c=" + IMG_SIZE_MED + "&d="+ IMG_SIZE_MED;
         } 
         else
         { 
         url = DEFAULT_URL+ img + "&b=png&c=" + IMG_SIZE_HIGH + "&d="+ IMG_SIZE_HIGH;
         } 
  return url;
 }
 
}
