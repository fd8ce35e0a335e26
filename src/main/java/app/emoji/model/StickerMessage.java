package app.emoji.model;

/**
 * An outgoing live party message: a sticker image URL, or text in msg when sticker is empty.
 */
public class StickerMessage {
    /**
     * The names sticker, msg and name match the fields ChatMessageListener reads back.
     */
    public String sticker;
    public String msg;
    public String name;
    public String profile;
}
