package com.zenmedor.iaasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;

/**
 * Dialog that shows a title and a message from string resources in its own layout.
 */
public class NoTitleDialog extends Dialog{
    private TextView titleTextView;
    private TextView messageTextView;

    private int messageId;
    private int titleId;

    /**
     * Only this constructor sets the two string resource ids that onCreate passes to setText; with
     * the theme constructor they stay 0 and setText is skipped.
     */
    public NoTitleDialog(Context context, int titleId, int messageId) {
        super(context);
        this.titleId = titleId;
        this.messageId = messageId;
    }

    public NoTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_title_dialog_layout);
        initViews();
    }

    private void initViews(){
        titleTextView = findViewById(R.id.dialog_title_text);
        messageTextView = findViewById(R.id.dialog_message_text);
        if (titleId != 0) {
            titleTextView.setText(titleId);
        }
        if (messageId != 0) {
            messageTextView.setText(messageId);
        }
    }
}
