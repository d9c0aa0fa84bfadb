/*
 * Shows one stored message, found in the local Message2 table by the id passed in the "layout"
 * extra. It fills in the title, an optional body, the sender and the reply text. The button opens
 * the contact screen.
 */
package id.co.tortevo.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.voice.Message2;

public class MessageDetailWKA extends ActivityUserTorteVoND {

    private TextView titleView, senderView, dateView, closeButton;
    private TextView bodyView;
    private LinearLayout extraLayout;

    @Override
    protected void setupViews() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the id stays 0, and the query looks for id_api = 0.
        long idApi = 0;
        if (bundle != null) {
            idApi = bundle.getLong("layout", 0);
        }
        From from = new Select().from(Message2.class);
        // The id is a long, so the concatenated where clause compares against a plain number.
        from.where("id_api =" + idApi);
        Message2 message = from.executeSingle();

        titleView.setText(message.getTitle());

        // A null or whitespace-only body hides the whole body section.
        if (message.getMessage() != null && !message.getMessage().trim().isEmpty()) {
            extraLayout.setVisibility(View.VISIBLE);
            bodyView.setText(message.getMessage());
        } else {
            extraLayout.setVisibility(View.GONE);
        }

        senderView.setText("dari " + message.getFrom());
        // The date view is filled from the message's reply field.
        dateView.setText(message.getReply());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContactUs();
            }
        });
    }

    @Override
    protected void loadData() {

        // Views are looked up here, so setupViews relies on loadData having run first.
        titleView = findViewById(R.id.noticeHeadlineTitle);
        bodyView = findViewById(R.id.noticeBody);
        senderView = findViewById(R.id.noticeFrom);
        dateView = findViewById(R.id.noticeDate);
        closeButton = findViewById(R.id.break_closeNotification);
        extraLayout = findViewById(R.id.noticeBodyLayout);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_detail_wka;
    }
}
