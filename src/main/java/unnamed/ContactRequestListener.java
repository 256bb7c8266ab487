package unnamed;

/**
 * The result of a contact request (contact info, friend application, adding or accepting a
 * friend): errcode 0 on success, else the server's error code with its message.
 */
public interface ContactRequestListener {
    void onResult(int errcode, String msg);
}
