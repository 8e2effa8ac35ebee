/*
 * Contract for objects that serialize themselves by appending their fields to a PackWriter.
 */
package com.qiyukf.nimlib.protocol.model;

import com.qiyukf.nimlib.protocol.pack.PackWriter;

public interface Marshallable {
    void marshal(PackWriter packWriter);
}
