/*
 * BasePool subclass constructed with 2; release casts its argument, so passing anything but a
 * Placeholder throws ClassCastException.
 */
package com.qiyukf.nimlib.u.i.pool;

import com.qiyukf.nimlib.util.BasePool;

public class ObjectPool extends BasePool {

    ObjectPool() {
        super(2);
    }

    @Override
    public void release(Object obj) {
        super.release((Placeholder) obj);
    }

}
