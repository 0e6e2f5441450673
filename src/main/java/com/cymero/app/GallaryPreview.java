/*
 * Displays a bitmap passed in the "bitmap" extra. Done closes the screen without setting a result,
 * while Upload closes it with RESULT_OK, so the caller can tell the two choices apart.
 */
package com.cymero.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class GallaryPreview 
extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setContentView(R.layout.preview);
			ImageView preview_image = (ImageView)findViewById(R.id.Wholeimage);
			
			Button uploadTo =(Button)findViewById(R.id.preview_upload);
			Button doneTo =(Button)findViewById(R.id.preview_done);
			Bitmap bitImage = (Bitmap) getIntent().getParcelableExtra("bitmap");
			preview_image.setImageBitmap(bitImage);
			doneTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			uploadTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result must be set before finish so that it is delivered to the caller.
					setResult(RESULT_OK);
					finish();
				}
			});
			
		
		}
	
}
