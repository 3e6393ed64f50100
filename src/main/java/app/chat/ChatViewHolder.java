package app.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlebex.R;

import app.wms.WmsStatus;

/** The views of the chat screen that the fragment and ChatIntentHandler read. */
public class ChatViewHolder {
    public final RecyclerView messageList;
    public final EditText msgEditText;
    public final Button sendButton;
    public final Button attachButton;
    public final View inputLayout;
    public final View endChatTimerLayout;
    public final TextView endChatTimerText;
    public final View queueLayout;
    public final TextView queueText;
    public final TextView infoText;
    public final TextView connectionState;
    public final ProgressBar uploadProgress;

    public ChatViewHolder(View root) {
        messageList = root.findViewById(R.id.messageList);
        msgEditText = root.findViewById(R.id.messageInput);
        sendButton = root.findViewById(R.id.sendButton);
        attachButton = root.findViewById(R.id.attachButton);
        inputLayout = root.findViewById(R.id.inputLayout);
        endChatTimerLayout = root.findViewById(R.id.endChatTimerLayout);
        endChatTimerText = root.findViewById(R.id.endChatTimerText);
        queueLayout = root.findViewById(R.id.queueLayout);
        queueText = root.findViewById(R.id.queueText);
        infoText = root.findViewById(R.id.infoText);
        connectionState = root.findViewById(R.id.connectionState);
        uploadProgress = root.findViewById(R.id.uploadProgress);
    }

    public EditText getMessageInput() {
        return msgEditText;
    }

    public EditText getInputView() {
        return msgEditText;
    }

    public ProgressBar getUploadProgressView() {
        return uploadProgress;
    }

    /** Shows the connecting banner while the event connection is down. */
    public void refreshConnectionState() {
        connectionState.setVisibility(WmsStatus.INSTANCE.isConnected() ? View.GONE : View.VISIBLE);
    }
}
