/*
 * A LinearLayout that, when built from XML, inflates rsc_whatsapp_panel and attaches the result
 * directly to itself as the parent.
 */
package com.live.group.party.emoji.model.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.live.group.party.R;

public class WhatsAppPanel extends LinearLayout  {


    public WhatsAppPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rsc_whatsapp_panel, this, true);

    }


}
