package net.meldelio.library.backend.web.xml;

import com.jalvezo.utils.MyLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// ---------------------------------------------------------------------------------------------
// Class EntityHandler
//----------------------------------------------------------------------------------------------
public class EntityHandler {
    /**
     * Builds one entity from the element the parser stands on, by reflection: attributes and
     * child elements are matched to the entity's declared fields by name. String, boolean, int
     * and long fields take the text, List fields collect one item per child element (items of
     * their generic type: String items take the element text, other types are built as nested
     * entities), fields of any other type are built as nested entities. Unknown elements are
     * skipped with their children.
     */
    private static final String TAG = EntityHandler.class.getName();

    private Class<?> mEntityClass;
    private String mTag;

    public EntityHandler(Class<?> entity_class, String tag) {
        this.mEntityClass = entity_class;
        this.mTag = tag;
    }

    /**
     * The parser must stand on the START_TAG of the element. On return it stands on the
     * matching END_TAG.
     */
    public Object process(XmlPullParser xpp) throws XmlPullParserException, IOException,
            InstantiationException, IllegalAccessException {
        xpp.require(XmlPullParser.START_TAG, null, this.mTag);

        Object entity = this.mEntityClass.newInstance();

        // attributes
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            Field field = findField(xpp.getAttributeName(i));
            if (field != null && isSimpleType(field.getType())) {
                setSimpleValue(entity, field, xpp.getAttributeValue(i));
            }
        }

        // child elements up to the element's own end tag
        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_TAG) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in <" + this.mTag + ">");
            }

            if (eventType == XmlPullParser.START_TAG) {
                processChild(entity, xpp);
            }

            eventType = xpp.next();
        }

        return entity;
    }

    /**
     * The parser stands on the child's START_TAG; afterwards on its END_TAG.
     */
    @SuppressWarnings("unchecked")
    private void processChild(Object entity, XmlPullParser xpp) throws XmlPullParserException,
            IOException, InstantiationException, IllegalAccessException {
        String name = xpp.getName();
        Field field = findField(name);

        if (field == null) {
            readText(xpp); // skipped with its children
            return;
        }

        Class<?> type = field.getType();

        if (List.class.isAssignableFrom(type)) {
            Class<?> itemClass = getItemClass(field);
            if (itemClass == null) {
                MyLog.e(TAG, "no item type for list field " + field.getName());
                readText(xpp); // skipped with its children
                return;
            }

            List<Object> list = (List<Object>) field.get(entity);
            if (list == null) {
                list = new ArrayList<Object>();
                field.set(entity, list);
            }

            if (itemClass.equals(String.class)) {
                list.add(readText(xpp));
            }
            else {
                list.add(new EntityHandler(itemClass, name).process(xpp));
            }
        }
        else if (isSimpleType(type)) {
            setSimpleValue(entity, field, readText(xpp));
        }
        else {
            field.set(entity, new EntityHandler(type, name).process(xpp));
        }
    }

    /**
     * A declared field (of the class or its super classes) with that name; static and final
     * fields are left out. An exact match wins over one that differs in case only.
     */
    private Field findField(String name) {
        Field caseMatch = null;

        for (Class<?> c = this.mEntityClass; c != null && !c.equals(Object.class); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }

                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
                if (caseMatch == null && field.getName().equalsIgnoreCase(name)) {
                    caseMatch = field;
                }
            }
        }

        if (caseMatch != null) {
            caseMatch.setAccessible(true);
        }
        return caseMatch;
    }

    private static Class<?> getItemClass(Field field) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    private static boolean isSimpleType(Class<?> type) {
        return type.equals(String.class) || type.equals(boolean.class) || type.equals(Boolean.class)
                || type.equals(int.class) || type.equals(Integer.class) || type.equals(long.class)
                || type.equals(Long.class);
    }

    private static void setSimpleValue(Object entity, Field field, String value)
            throws IllegalAccessException {
        Class<?> type = field.getType();

        if (type.equals(String.class)) {
            field.set(entity, value);
            return;
        }

        String trimmed = value == null ? "" : value.trim();

        if (type.equals(boolean.class) || type.equals(Boolean.class)) {
            field.set(entity, Boolean.valueOf("true".equalsIgnoreCase(trimmed) || "1".equals(trimmed)));
        }
        else {
            try {
                if (type.equals(int.class) || type.equals(Integer.class)) {
                    field.set(entity, Integer.valueOf(trimmed));
                }
                else {
                    field.set(entity, Long.valueOf(trimmed));
                }
            }
            catch (NumberFormatException e) {
                MyLog.e(TAG, "not a number for " + field.getName() + ": " + value);
            }
        }
    }

    /**
     * The text of the element the parser stands on (trimmed; text of nested elements is left
     * out). Afterwards the parser stands on the element's END_TAG.
     */
    private static String readText(XmlPullParser xpp) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int depth = 1;

        while (depth > 0) {
            switch (xpp.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.TEXT:
                    if (depth == 1) {
                        text.append(xpp.getText());
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("unexpected end of document");
            }
        }

        return text.toString().trim();
    }
}
