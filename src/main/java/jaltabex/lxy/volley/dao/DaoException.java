package jaltabex.lxy.volley.dao;

/**
 * A request DAO could not build or send its request (e.g. it was not set up, or its data could
 * not be encoded).
 */
public class DaoException extends Exception {
    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }
}
