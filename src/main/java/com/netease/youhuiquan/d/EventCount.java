/*
 * JSON-mapped tally of a named event and its source, read straight from fields without getters.
 */
package com.netease.youhuiquan.d;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class EventCount
{
    String source;
    String name;
    int    count;
}
