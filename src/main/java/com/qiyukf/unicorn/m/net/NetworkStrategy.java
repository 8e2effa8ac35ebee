/*
 * Declares no members, so implementing it adds no obligations to a class.
 */
package com.qiyukf.unicorn.m.net;

public interface NetworkStrategy {
}
