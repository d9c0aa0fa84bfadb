package dao.core;

import android.database.SQLException;

/**
 * Responsibility: COMMON EXCEPTION FOR DAO
 */
public class DaoException extends SQLException {

    /**
     * Android's SQLException is unchecked, so callers are not forced to catch this.
     */
    public DaoException(String message) {
        super(message);
    }
}
