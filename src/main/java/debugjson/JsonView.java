package debugjson;

/**
 * The JSON viewer's screen, told when the user closes it.
 */
public interface JsonView {
    void onClose();
}
