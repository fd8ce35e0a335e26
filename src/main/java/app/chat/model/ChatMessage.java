package app.chat.model;

/**
 * One row of the live party chat: a text message, or a sticker when sticker is set.
 */
public class ChatMessage {
    public String message;
    public String senderName;
    public String profileImage;
    /**
     * ChatMessageListener copies this from the room node's sticker field.
     */
    public String sticker;
}
