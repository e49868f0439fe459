// Stand-in for androidx.navigation's NavInflater: reads a res/navigation graph (navigation, fragment, activity and action elements).
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public final class NavInflater {
    private final Context context;

    public NavInflater(Context context) {
        this.context = context;
    }

    public NavGraph inflate(int graphResId) {
        XmlResourceParser parser = context.getResources().getXml(graphResId);
        try {
            NavGraph root = null;
            Deque<NavDestination> open = new ArrayDeque<>();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    NavDestination current = open.peek();
                    if ("navigation".equals(tag)) {
                        NavGraph graph = new NavGraph(resourceAttr(parser, "id"));
                        graph.startDestinationId = resourceAttr(parser, "startDestination");
                        if (current instanceof NavGraph) {
                            ((NavGraph) current).addDestination(graph);
                        }
                        if (root == null) {
                            root = graph;
                        }
                        open.push(graph);
                    } else if ("action".equals(tag)) {
                        if (current != null) {
                            // Only destination, popUpTo and popUpToInclusive are kept;
                            // launchSingleTop, animations and argument defaults, which androidx
                            // keeps with the action, are dropped.
                            current.actions.put(resourceAttr(parser, "id"), new NavAction(resourceAttr(parser, "destination"),
                                    resourceAttr(parser, "popUpTo"), booleanAttr(parser, "popUpToInclusive")));
                        }
                        open.push(new NavDestination(0, null));
                    } else if (current instanceof NavGraph) {
                        NavDestination destination = new NavDestination(resourceAttr(parser, "id"), stringAttr(parser, "name"));
                        ((NavGraph) current).addDestination(destination);
                        open.push(destination);
                    } else {
                        open.push(new NavDestination(0, null));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            if (root == null) {
                throw new IllegalArgumentException("Navigation graph resource has no <navigation> root");
            }
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read navigation graph resource 0x" + Integer.toHexString(graphResId), e);
        } finally {
            parser.close();
        }
    }

    private static int indexOf(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    static int resourceAttr(XmlResourceParser parser, String name) {
        int index = indexOf(parser, name);
        return index < 0 ? 0 : parser.getAttributeResourceValue(index, 0);
    }

    private static boolean booleanAttr(XmlResourceParser parser, String name) {
        int index = indexOf(parser, name);
        return index >= 0 && parser.getAttributeBooleanValue(index, false);
    }

    private static String stringAttr(XmlResourceParser parser, String name) {
        int index = indexOf(parser, name);
        return index < 0 ? null : parser.getAttributeValue(index);
    }
}
