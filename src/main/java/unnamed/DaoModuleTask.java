package unnamed;

/**
 * The endpoint that JsonRequestDao posts to (the class stood nowhere; written from JsonRequestDao,
 * whose one caller, TransferInfoActivity, sends a transfer refund through it).
 */
public final class DaoModuleTask {

    public static final String REQUEST_URL = UrlConstants.TRANSFER_REFUND_URL;

    private DaoModuleTask() {
    }
}
