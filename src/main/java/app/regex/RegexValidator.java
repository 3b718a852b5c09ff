/*
 * Tests a phone number against the national-number pattern of a metadata description, reusing
 * compiled patterns from a 100-entry cache.
 */
package app.regex;

import com.google.i18n.phonenumbers.Phonemetadata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexValidator {

    public final PatternCache patternCache = new PatternCache(100);

    public boolean matches(final CharSequence input, final Phonemetadata.PhoneNumberDesc patternHolder, final boolean partialMatch) {
        final String regex = patternHolder.getNationalNumberPattern();
        final int length = regex.length();
        // An empty pattern counts as no match and is never compiled.
        if (length == 0) {
            return false;
        }
        final Pattern pattern = patternCache.getPattern(regex);
        final Matcher matcher = pattern.matcher(input);
        // lookingAt needs a match only at the start, while matches needs the whole input, so with
        // pattern "\d{3}" the input "1234" passes only when partialMatch is true.
        if (matcher.lookingAt()) {
            return matcher.matches() || partialMatch;
        }
        return false;
    }
}
