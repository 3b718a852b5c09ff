/*
 * Checks two regex helpers: RegexValidator matching a number against a PhoneNumberDesc's national
 * pattern in full or prefix mode, and PatternCache dropping its least recently used pattern once
 * its capacity is reached.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.Phonemetadata;

import app.regex.PatternCache;
import app.regex.RegexValidator;

import org.junit.Test;

public class RegexValidatorTest {
    @Test
    public void matchesFullOrPrefixAndNeverAnEmptyPattern() {
        RegexValidator validator = new RegexValidator();
        // "3\\d{2}" fits exactly three digits led by 3, so "3001" fails a full match but passes
        // when the last argument asks for a prefix match, while "400" fails either way.
        Phonemetadata.PhoneNumberDesc desc = new Phonemetadata.PhoneNumberDesc().setNationalNumberPattern("3\\d{2}");
        assertTrue(validator.matches("300", desc, false));
        assertFalse(validator.matches("3001", desc, false));
        assertTrue(validator.matches("3001", desc, true));
        assertFalse(validator.matches("400", desc, true));
        assertFalse(validator.matches("", new Phonemetadata.PhoneNumberDesc(), true));
    }

    @Test
    public void patternCacheDropsTheLeastRecentlyUsed() {
        PatternCache cache = new PatternCache(2);
        cache.getPattern("a");
        cache.getPattern("b");
        // Reading "a" again makes it the most recent key, so adding "c" to the two-entry cache
        // drops "b".
        cache.getPattern("a");
        cache.getPattern("c");
        assertEquals("[a, c]", cache.cache.map.keySet().toString());
    }
}
