package app.data.dao;

import androidx.appcompat.view.menu.d_2;

import x0.z_2;

public final class OrderDeleteQuery extends d_2 {
    public final int variant;
    public OrderDeleteQuery(final z_2 database, final int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String m() {
        switch (variant) {
            default:
                return "DELETE FROM orders_v2 WHERE location_uuid=?";
            case 0:
                return "DELETE FROM orders_v2";
        }
    }
}
