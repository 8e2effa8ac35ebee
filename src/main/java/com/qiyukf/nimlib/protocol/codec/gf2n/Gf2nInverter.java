/*
 * Computes the inverse of a multi-word unsigned integer modulo an odd modulus. Every array holds
 * 32-bit words, least significant first, and is as long as the modulus. invert runs a binary
 * extended Euclidean loop on u and v. shiftRightAdd strips the trailing zero bits from one of them
 * and halves its coefficient modulo the modulus the same number of times. Coefficients can go
 * below zero, so each has an extra signed word (aCarry, bCarry) that addOrCopy settles when it
 * writes the result.
 */
package com.qiyukf.nimlib.protocol.codec.gf2n;

import com.qiyukf.nimlib.crypto.math.bigint.IntArrays;

public abstract class Gf2nInverter {
    // Computes the inverse of x modulo the given modulus into result (binary extended Euclid).
    public static void invert(int[] modulus, int[] x, int[] result) {
        int length = modulus.length;
        boolean nonZero = true;
        int index = 0;
        while (true) {
            if (index >= length) {
                nonZero = false;
                break;
            } else if (x[index] != 0) {
                break;
            } else {
                index++;
            }
        }
        if (nonZero) {
            // One is its own inverse and is copied straight out.
            if (!IntArrays.isOne(length, x)) {
                int[] u = new int[length];
                System.arraycopy(x, 0, u, 0, length);
                int[] a = new int[length];
                a[0] = 1;
                // Starting at a = 1, an even u is made odd and a is halved once per removed bit,
                // which keeps a·x ≡ u modulo the modulus.
                int aCarry = (u[0] & 1) == 0 ? shiftRightAdd(modulus, u, length, a, 0) : 0;
                if (IntArrays.isOne(length, u)) {
                    addOrCopy(modulus, aCarry, a, result);
                    return;
                }
                // v starts as the modulus with b = 0, so b·x ≡ v holds; each branch below keeps
                // both congruences.
                int[] v = new int[length];
                System.arraycopy(modulus, 0, v, 0, length);
                int[] b = new int[length];
                int uvLength = length;
                int bCarry = 0;
                while (true) {
                    int top = uvLength - 1;
                    // Shrinking the working length when both top words are zero lets later
                    // comparisons and subtractions skip the dead high words.
                    if (u[top] == 0 && v[top] == 0) {
                        uvLength--;
                    } else if (IntArrays.isGreaterOrEqual(uvLength, u, v)) {
                        IntArrays.subtractFrom(uvLength, v, u);
                        aCarry += IntArrays.subtractFrom(length, b, a) - bCarry;
                        aCarry = shiftRightAdd(modulus, u, uvLength, a, aCarry);
                        // Reaching one means a·x ≡ 1, so a is the inverse once its carry is
                        // settled.
                        if (IntArrays.isOne(uvLength, u)) {
                            addOrCopy(modulus, aCarry, a, result);
                            return;
                        }
                    } else {
                        IntArrays.subtractFrom(uvLength, u, v);
                        bCarry += IntArrays.subtractFrom(length, a, b) - aCarry;
                        bCarry = shiftRightAdd(modulus, v, uvLength, b, bCarry);
                        if (IntArrays.isOne(uvLength, v)) {
                            addOrCopy(modulus, bCarry, b, result);
                            return;
                        }
                    }
                }
            } else {
                System.arraycopy(x, 0, result, 0, length);
                return;
            }
        } else {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
    }

    // A negative carry means the modulus has to be added once more.
    private static void addOrCopy(int[] modulus, int carry, int[] value, int[] result) {
        int index = 0;
        if (carry < 0) {
            int length = modulus.length;
            long sum = 0;
            while (index < length) {
                // Masking with 0xFFFFFFFF widens each word as unsigned; the low 32 bits are stored
                // and the rest carries into the next word, and the last carry is dropped.
                sum += (value[index] & 4294967295L) + (modulus[index] & 4294967295L);
                result[index] = (int) sum;
                sum >>>= 32;
                index++;
            }
            return;
        }
        System.arraycopy(value, 0, result, 0, modulus.length);
    }

    /**
     * Shifts u right past all its trailing zero bits, halves x modulo the modulus once per bit
     * shifted out, and returns the updated carry word that extends x.
     */
    private static int shiftRightAdd(int[] modulus, int[] u, int uLength, int[] x, int carry) {
        int added;
        int length = modulus.length;
        int shift = 0;
        // Whole zero words are removed 32 bits at a time by moving every word down one slot.
        while (u[0] == 0) {
            int next = 0;
            for (int index = uLength - 1; index >= 0; index--) {
                int word = u[index];
                u[index] = next;
                next = word;
            }
            shift += 32;
        }
        int low = u[0];
        int zeroes = 0;
        while ((low & 1) == 0) {
            low >>>= 1;
            zeroes++;
        }
        if (zeroes > 0) {
            int next = 0;
            for (int index = uLength - 1; index >= 0; index--) {
                int word = u[index];
                // Java masks int shift counts to five bits, so << -zeroes shifts by 32 − zeroes
                // and pulls in the low bits of the higher word; for u[0] = 12 (binary 1100),
                // zeroes is 2.
                u[index] = (next << (-zeroes)) | (word >>> zeroes);
                next = word;
            }
            shift += zeroes;
        }
        for (int step = 0; step < shift; step++) {
            // An odd x is made even by adding the odd modulus when the carry is negative, or
            // subtracting it otherwise, which keeps its residue; the overflow or borrow goes into
            // the carry.
            if ((x[0] & 1) != 0) {
                if (carry < 0) {
                    long sum = 0;
                    for (int index = 0; index < length; index++) {
                        sum += (modulus[index] & 4294967295L) + (x[index] & 4294967295L);
                        x[index] = (int) sum;
                        sum >>>= 32;
                    }
                    added = (int) sum;
                } else {
                    added = IntArrays.subtractFrom(length, modulus, x);
                }
                carry += added;
            }
            // The carry acts as a word above x, and its low bit enters the top bit of x as x
            // shifts right by one.
            int next = carry;
            for (int index = length - 1; index >= 0; index--) {
                int word = x[index];
                x[index] = (next << 31) | (word >>> 1);
                next = word;
            }
        }
        return carry;
    }
}
