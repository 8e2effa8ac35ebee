/*
 * Empty package-private type that ObjectPool.release casts released objects to.
 */
package com.qiyukf.nimlib.u.i.pool;

class Placeholder {
}
