/*
 * Adapts the list of clsDetails rows for a ListView. Each row shows the item's Text beside an icon
 * decoded from the assets folder under the item's resourceId. The row background is black or an
 * image, chosen by the Background setting. The list given to the constructor is both what
 * ArrayAdapter.add appends to and what getCount and getItem read, so added rows show up by
 * position.
 */
package com.solviro.AMPhone;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class clsDetailsArrayAdapter extends ArrayAdapter<clsDetails> {

    /**
     * Scratch references reset on every getView call; they hold only the row last drawn.
     */
    private TextView DetailsData;
    private ImageView DetailsIcon;

    
    private Context context;

    private List<clsDetails> Details = new ArrayList<clsDetails>();
    
    clsDetails details;

    private int ViewResourceId;

    public clsDetailsArrayAdapter(Context context, int textViewResourceId, List<clsDetails> objects) {
        super(context, textViewResourceId, objects);
        this.ViewResourceId = textViewResourceId;
        this.context = context;
        Details = objects;
        
    }

    public int getCount() {
        return this.Details.size();
    }

    public clsDetails getItem(int index) {
        return this.Details.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so its text, background and icon must all be set
        // again below.
        View row = convertView;
        
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(ViewResourceId, parent, false);
        }

        details = getItem(position);
        DetailsIcon = (ImageView) row.findViewById(R.id.message_icon);

        DetailsData = (TextView) row.findViewById(R.id.data);
        DetailsData.setText(details.Text);
        
		// The setting is read for every row drawn, so a change shows the next time rows are drawn.
		SharedPreferences settings = context.getSharedPreferences(clsGeneral.PREFS_NAME, Context.MODE_PRIVATE);

		if (settings.getBoolean(clsGeneral.PREFS_BACKGROUND, false)) {
			row.setBackgroundColor(Color.BLACK);
		}
		else {
			row.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background));
		}
		
		String imgFilePath=details.resourceId;

			// Bitmap is the representation of an actual bitmap.
			Bitmap bitmap = null;

			// The icon is decoded from the asset on every call. If the file can't be opened, the
			// error is logged and the ImageView keeps whatever icon a recycled row last showed.
			try {

				// get an InputStream from the assets
				InputStream inputStream = context.getResources().getAssets().open(imgFilePath);

				// decode the stream to a Bitmap
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();

				// set the imageView to the bitmap image.
				DetailsIcon.setImageBitmap(bitmap);

			} catch (IOException e) {
				e.printStackTrace();
			}

       return row;
    }

}
