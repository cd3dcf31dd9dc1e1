/*
 * Fetches the "fast" label set and checks both readers: a switch that is present and one that is
 * absent, and a number that is present and one that falls back to the default.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LabelUtilTest extends AppTest {
    @Test
    public void fetchedLabelsReadAsSwitchesAndNumbersWithDefaults() throws Exception {
        LabelUtil labels = LabelUtil.getInstance();
        labels.init(app, "fast");
        assertTrue(waitFor(() -> labels.labelValue(app, "ggzkg")));
        assertFalse(labels.labelValue(app, "tgsm"));
        // jlspjg is stored as 2, so the default 30 is ignored; gjxwsj is absent, so 30 comes back.
        assertEquals(2, labels.labelValue(app, "jlspjg", 30));
        assertEquals(30, labels.labelValue(app, "gjxwsj", 30));
    }
}
