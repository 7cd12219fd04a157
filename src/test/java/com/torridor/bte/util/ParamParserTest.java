/*
 * Checks parseParams on one string: the later a:2 replaces a:1, b alone maps to null, c:x:y keeps
 * only x, and the empty item adds nothing.
 */
package com.torridor.bte.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ParamParserTest {

    @Test
    public void pairsSplitOnCommasAndTheFirstColon() {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("permissionOn", "true");
        expected.put("a", "2");
        expected.put("b", null);
        expected.put("c", "x");
        assertEquals(expected, ParamParser.parseParams("permissionOn:true,a:1,b,c:x:y,,a:2"));
    }
}
