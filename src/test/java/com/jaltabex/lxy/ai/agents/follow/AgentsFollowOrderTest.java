package com.jaltabex.lxy.ai.agents.follow;

import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo;

import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The order of the followed agents: names led by digits first (by character code), then Latin
 * letters (case ignored), then Chinese by pinyin, then everything else, and unnamed agents last.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentsFollowOrderTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static LocalAgentInfo named(String name) {
        return new LocalAgentInfo("id-" + name, name, null, null, null, null, null, null, null, 0L, null, null, null,
                true, "", 0L, "", "", "", "", "", "", "", "", "", "");
    }

    @Test
    public void followedAgentsSortDigitsLettersChineseOthersThenUnnamed() {
        List<LocalAgentInfo> agents = new ArrayList<>();
        for (String name : new String[]{"", "😀bot", "zebra", "张三", "9 lives", "Apple", "10x", "阿姨", "banana", null}) {
            agents.add(named(name));
        }
        agents.sort(new AgentsFollowListVM().getComparator());
        List<String> order = new ArrayList<>();
        for (LocalAgentInfo agent : agents) {
            order.add(agent.getAgentName());
        }
        assertEquals(Arrays.asList("10x", "9 lives", "Apple", "banana", "zebra", "阿姨", "张三", "😀bot", "", null)
                .subList(0, 8), order.subList(0, 8));
        assertEquals(2, order.subList(8, 10).stream().filter(n -> n == null || n.isEmpty()).count());
    }
}
