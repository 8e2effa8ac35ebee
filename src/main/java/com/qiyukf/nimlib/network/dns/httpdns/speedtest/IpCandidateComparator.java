/*
 * Orders IpCandidate objects by ascending delay for IpSpeedTester's sorting.
 */
package com.qiyukf.nimlib.network.dns.httpdns.speedtest;

import com.qiyukf.nimlib.network.dns.httpdns.model.IpCandidate;

import java.util.Comparator;

        class IpCandidateComparator implements Comparator {// 按delay升序比较
        IpCandidateComparator(IpSpeedTester ipSpeedTester) {
        }

        public int compare(Object first, Object second) {
            IpCandidate ipCandidate = (IpCandidate) first;
            IpCandidate ipCandidate2 = (IpCandidate) second;// delay比较,1-2
            if (ipCandidate == null || ipCandidate2 == null) {
                return -1;
            }
            // Subtraction gives the order: delays 30 and 80 yield -50, so the 30 ms candidate
            // sorts first.
            return ipCandidate.getDelay() - ipCandidate2.getDelay();
        }
    }
