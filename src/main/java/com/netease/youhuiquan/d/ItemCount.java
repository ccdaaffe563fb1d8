/*
 * JSON-mapped tally keyed by name and detail, with its source; Jackson reads the package-private
 * fields directly.
 */
package com.netease.youhuiquan.d;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class ItemCount
{
    String source;
    String name;
    String detail;
    int    count;
}
