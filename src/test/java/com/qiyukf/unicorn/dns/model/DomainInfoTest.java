package com.qiyukf.unicorn.dns.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DomainInfoTest {

    @Test
    public void answerIsSplitByFamilyAndInvalidAddressesAreDropped() {
        List<DomainInfo> infos = DomainInfo.parseDomainInfos("{\"data\":{"
                + "\"a.example\":{\"ttl\":60,\"ip\":[\"10.0.0.1\",\"999.1.1.1\",\"2001:db8::1\"],\"ipv6\":[\"2001:db8::2\",\"10.0.0.9\"]},"
                + "\"b.example\":{\"ttl\":60,\"ip\":[\"not-an-ip\"]}}}");
        assertEquals(1, infos.size());
        DomainInfo info = infos.get(0);
        assertEquals("a.example", info.getDomain());
        assertEquals(Collections.singletonList("10.0.0.1"), info.getIpv4Ips());
        assertEquals(Collections.singletonList("2001:db8::2"), info.getIpv6Ips());
        info.mergeIpv6Ips();
        info.mergeIpv4Ips();
        info.mergeIpv4Ips();
        assertEquals(Arrays.asList("2001:db8::2", "10.0.0.1"), info.getAllIps());
    }

    @Test
    public void malformedAnswersGiveNull() {
        assertNull(DomainInfo.parseDomainInfos("{\"data\":"));
        assertNull(DomainInfo.parseDomainInfos("{\"servers\":[]}"));
        // An HTML body with status 200 still yields null servers.
        assertNull(ServerInfo.parseServers(new IpInfo("https://127.0.0.1/httpdns/v2/s", "<html>", 200), 3));
    }
}
