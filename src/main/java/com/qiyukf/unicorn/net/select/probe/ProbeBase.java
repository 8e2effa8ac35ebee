/*
 * Empty abstract base class extended by the socket latency probe.
 */
package com.qiyukf.unicorn.net.select.probe;

public abstract class ProbeBase {
}
