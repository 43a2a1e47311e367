/**
 * Interpret string containing instructions, repetition numbers and braketed parts.
 */
public class DirectiveParser {
    private final static String m_version = "Version: 1.1 @(#)$" + "Id: DirectiveParser.java,v 1.1 2003/02/16 12:40:36 sample Exp $";
    private final static String m_author = "Author: Sam Sample <sam@sample.example>";

    /**
     * Runs of characters other than digits and brackets go to the callback as one string. A
     * decimal count may follow, and then either one character or a bracketed group, which is run
     * that many times through recursion. For example, "ab3[cd]e" calls back "ab", then "cd" three
     * times, then "e". A null or empty string makes no calls.
     */
    public static void execute (String directives, Callback callback) {
        if (directives == null)
            return;
        for (int n = 0, e; n < directives.length (); ) {
            // Search instruction
            for (e = n; e < directives.length (); e++) {
                // Digits and both bracket characters end an instruction run, because they start a
                // count or a group.
                if (Character.isDigit (directives.charAt (e)) || directives.charAt (e) == '[' || directives.charAt (e) == ']')
                    break;
            }
            // Execute instruction
            if (e > n)
                callback.callback (directives.substring (n, e));
            // The string ended on a plain run, so there is no count or group left to handle.
            if (e == directives.length ())
                break;
            // Look for repetition number
            int k = 1;
            if (Character.isDigit (directives.charAt (e))) {
                // The count starts at 0 here, not at 1, so "0[ab]" or "0x" runs its target no
                // times. Several digits combine in decimal, so "12f" repeats "f" twelve times.
                for (k = 0; e < directives.length () && Character.isDigit (directives.charAt (e)); e++)
                    k = k * 10 + Character.digit (directives.charAt (e), 10);
            }
            // A count with nothing after it has no target to repeat.
            if (e == directives.length ())
                throw new IllegalArgumentException ("isolated numerical argument");
            // A ']' here closes no group.
            if (directives.charAt (e) == ']')
                throw new IllegalArgumentException ("unmatched braket");
            // Look for braket; without one, the single character at e is repeated
            int end = e + 1, resume = e + 1;
            // For a group, e moves past '[' and end stops on the matching ']', so the substring
            // holds only the inner text. Nested pairs are tracked by depth, so in "2[a[b]c]" the
            // whole "a[b]c" is repeated and its inner group is parsed again on each pass.
            if (directives.charAt (e) == '[') {
                e++;
                int depth = 1;
                for (end = e; ; end++) {
                    // Running off the end before depth returns to zero means a '[' was never
                    // closed.
                    if (end == directives.length ())
                        throw new IllegalArgumentException ("unmatched braket");
                    switch (directives.charAt (end)) {
                    case '[':
                        depth++;
                        break;
                    case ']':
                        depth--;
                        break;
                    }
                    if (depth == 0) {
                        // Parsing resumes after the closing ']', not after the group's content.
                        resume = end + 1;
                        break;
                    }
                }
            }
            // Repetition
            for (int i = 0; i < k; i++) {
                // Each repetition parses the substring again, so counts and groups inside a group
                // work at any depth.
                execute (directives.substring (e, end), callback);
            }
            // Resume
            n = resume;
        }
    }
}
