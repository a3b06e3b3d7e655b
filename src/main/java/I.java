/*
 * Keeps a list of colors and an llI panel, and sends every field and method access through call
 * sites built at runtime from a table of decrypted descriptors. Class setup runs in a fixed order:
 * it fills the number table, cuts the ciphertext table into parts, decrypts those parts into
 * strings, and then maps the strings onto descriptors. The order matters because each step indexes
 * what the one before it built. Each private helper takes its own cached call site from Linkage,
 * which is created on first use by passing a numeric site name to bootstrap, and then invokes the
 * site's target exactly. The constructor uses these helpers to fill the list with three colors and
 * create the panel, and setColor later passes the panel and a chosen list element to site 0.
 */
import java.awt.Color;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class I
{
    public int lllIlI;
    /**
     * Small ints, all set in initNumbers and used as indices and sizes everywhere else, so this
     * table must be filled before any other static step runs.
     */
    private static int[] numbers;
    /**
     * Ciphertext and key parts cut from the table, read only by decryptStrings and released after
     * it.
     */
    private static String[] sourceParts;
    /**
     * Thirteen decrypted strings: index 0 is the separator that bootstrap splits descriptors on,
     * and indices 1 to 12 become descriptor entries.
     */
    private static String[] strings;
    public ArrayList<Color> lllIIl;
    /**
     * Field types that a field descriptor selects by index: 0 ArrayList, 1 Color, 2 int, 3 llI.
     */
    private static Class[] fieldTypes;
    /**
     * Twelve descriptors, indexed by the numeric site name that bootstrap parses.
     */
    private static String[] descriptors;
    public llI lllIll;

    static {
        // Order matters: every later step indexes numbers, decryptStrings reads sourceParts, and
        // initDescriptors reads strings.
        initNumbers();
        readSourceParts();
        decryptStrings();
        initDescriptors();
    }

    // Builds the call site from a descriptor: owner class, member name, member kind and type
    private static CallSite bootstrap(final MethodHandles.Lookup lookup, final String siteName, final MethodType methodType) throws IllegalAccessException, NoSuchMethodException {
        try {
            // The site name must parse as an index from 0 to 11, or the exception is rethrown as
            // BootstrapMethodError. The split yields field 0 as the owner class name, 1 as the
            // member name, 2 as a type and 3 as a kind, because numbers[2] is 3 and numbers[3] is
            // 2.
            final String[] split = I.descriptors[Integer.parseInt(siteName)].split(I.strings[I.numbers[0]]);
            final Class<?> owner = Class.forName(split[I.numbers[0]]);
            final String memberName = split[I.numbers[1]];
            MethodHandle methodHandle = null;
            // Only the length of the kind field is used: 0 or 1 means static method, 2 virtual
            // method, 3 instance getter, 4 static getter, 5 instance setter, and anything longer
            // static setter.
            final int kind = split[I.numbers[2]].length();
            if (isAtMost(kind, I.numbers[3])) {
                // For methods, field 2 is a JVM method descriptor, resolved with this class's
                // loader.
                final MethodType descriptorType = MethodType.fromMethodDescriptorString(split[I.numbers[3]], I.class.getClassLoader());
                if (isEqual(kind, I.numbers[3])) {
                    methodHandle = lookup.findVirtual(owner, memberName, descriptorType);
                }
                else {
                    methodHandle = lookup.findStatic(owner, memberName, descriptorType);
                }
            }
            else {
                // For fields, field 2 is a decimal index into fieldTypes, so "2" selects int; an
                // index outside 0 to 3 throws here.
                final Class fieldType = I.fieldTypes[Integer.parseInt(split[I.numbers[3]])];
                if (isEqual(kind, I.numbers[2])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                }
                else if (isEqual(kind, I.numbers[4])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                }
                else if (isEqual(kind, I.numbers[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                }
                else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            // The target of a ConstantCallSite never changes, and Linkage.site checks afterwards
            // that its type equals the requested type.
            return new ConstantCallSite(methodHandle);
        }
        catch (Exception ex) {
            throw new BootstrapMethodError(ex);
        }
    }
    
    /**
     * Base64-decodes the data and decrypts it with AES, using the SHA-256 digest of the password
     * as a 32-byte key of any password length. Any failure prints the stack trace and returns
     * null, which decryptStrings stores as is.
     */
    private static String decryptAes(final String data, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            // numbers[3] is 1 << 1 = 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(I.numbers[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Reads the panel through site 1 and the list through site 3, takes the element at position
     * through site 2, and hands both to site 0; position is passed on without any check here.
     */
    public void setColor(final int position) {
        applyToPanel(getPanel(this), (Color) getColorAt(getColors(this), position));
    }
    
    // The encrypted string table, between "ä" and the last "ü", split on "ö"
    private static void readSourceParts() {
        final String table = "äPsL6nJOEUlA=öOJkZcQMFS5g9öWjlHGGNSOEBEBF80XgtudB1xLwkTaRIBNUs3ö0X1yM3O4jGöHK0IEPoPQira/2u2Fi3cr/HJep13yfKYötsYH04n9CöHBl+WQEOHiQPDhsSRRUHBQ5FRiEaFEEbXQodEkEuHxlYCElCPEUWFQ==öpu7zrkjfnmö8JREymg7WQVU16TdLaLfv/dPf+qtKJrQöVPCzoMH3chOCöz7B07vkiDpq7NCkY0fJG4w==öyDLjI2Uyk4n0öWAQyOBoMFSNrcQooNkZOJhYXeToDC3U0QWZmSh08IQ==ö2eDY4mbWEöM9DRMOnZAXSJyPS63MxJFveDwdPzz3meWfzHy2+03CH49+ResqzZ/AY7zJ6W/UuBx13JQLCGV/A=öqgAmSyVzGdtöPHjOkNilZpOIOhCBQhtqyq5p5BqpUsv08FidZ84M2JI=öCVkU1CYtch2aöeREaGRkvHzxwAxEODQ0eCw==ö02vuufsPSöYySCmUcJgIELf/tGNyAJhQ==öAv6KEWHWü";
        // Adding numbers[1], which is 1, skips the one-char start marker; the end marker and
        // anything after it are dropped.
        I.sourceParts = table.substring(table.indexOf("ä") + I.numbers[1], table.lastIndexOf("ü")).split("ö");
    }
    
    private static String decryptDes(final String data, final String password) {
        try {
            // The 16-byte MD5 digest is cut to numbers[10] = 1 << 3 = 8 bytes, the key length DES
            // needs.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), I.numbers[10]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(I.numbers[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Values come from string lengths and shifts, for example numbers[7] = 3 << 1 = 6 and
     * numbers[10] = 1 << 3 = 8. Slots 2, 3, 6 to 12 do not hold their own index: numbers[2] is 3,
     * numbers[3] is 2 and numbers[6] is 12, so each indexed use elsewhere must be traced through
     * this table.
     */
    private static void initNumbers() {
        (I.numbers = new int[22])[0] = 0;
        I.numbers[1] = " ".length();
        I.numbers[2] = "   ".length();
        I.numbers[3] = " ".length() << " ".length();
        I.numbers[4] = 4;
        I.numbers[5] = 5;
        I.numbers[6] = 12;
        I.numbers[7] = "   ".length() << " ".length();
        I.numbers[8] = 9;
        I.numbers[9] = 11;
        I.numbers[10] = " ".length() << "   ".length();
        I.numbers[11] = 7;
        I.numbers[12] = 10;
        I.numbers[13] = 13;
        I.numbers[14] = 14;
        I.numbers[15] = 15;
        I.numbers[16] = 16;
        I.numbers[17] = 17;
        I.numbers[18] = 18;
        I.numbers[19] = 19;
        I.numbers[20] = 20;
        I.numbers[21] = 21;
    }
    
    /**
     * Fills all twelve slots, each from a different string among 1 to 12, so descriptors[k] is
     * what site name k resolves to. For example, descriptors[0] takes strings[3] because
     * numbers[0] is 0 and numbers[2] is 3.
     */
    private static void initDescriptors() {
        I.descriptors = new String[I.numbers[6]];
        I.descriptors[I.numbers[7]] = I.strings[I.numbers[1]];
        I.descriptors[I.numbers[8]] = I.strings[I.numbers[3]];
        I.descriptors[I.numbers[0]] = I.strings[I.numbers[2]];
        I.descriptors[I.numbers[4]] = I.strings[I.numbers[4]];
        I.descriptors[I.numbers[9]] = I.strings[I.numbers[5]];
        I.descriptors[I.numbers[10]] = I.strings[I.numbers[7]];
        I.descriptors[I.numbers[5]] = I.strings[I.numbers[11]];
        I.descriptors[I.numbers[11]] = I.strings[I.numbers[10]];
        I.descriptors[I.numbers[12]] = I.strings[I.numbers[8]];
        I.descriptors[I.numbers[2]] = I.strings[I.numbers[12]];
        I.descriptors[I.numbers[1]] = I.strings[I.numbers[9]];
        I.descriptors[I.numbers[3]] = I.strings[I.numbers[6]];
        // The size is numbers[4] = 4, one slot for each type a field descriptor can name.
        I.fieldTypes = new Class[I.numbers[4]];
        I.fieldTypes[I.numbers[1]] = Color.class;
        I.fieldTypes[I.numbers[3]] = Integer.TYPE;
        I.fieldTypes[I.numbers[2]] = llI.class;
        I.fieldTypes[I.numbers[0]] = ArrayList.class;
    }
    
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    
    /**
     * For k from 0 to 10, part 2k is the ciphertext and part 2k+1 its key for strings[k]; strings
     * 11 and 12 come from literal pairs. For example, the DES line for strings[numbers[4]] =
     * strings[4] reads parts numbers[10] = 8 and numbers[8] = 9. A failed decryption leaves null
     * in its slot, which later fails inside bootstrap.
     */
    private static void decryptStrings() {
        (I.strings = new String[I.numbers[13]])[I.numbers[0]] = decryptBlowfish(I.sourceParts[I.numbers[0]], I.sourceParts[I.numbers[1]]);
        I.strings[I.numbers[1]] = decryptXor(I.sourceParts[I.numbers[3]], I.sourceParts[I.numbers[2]]);
        I.strings[I.numbers[3]] = decryptDes(I.sourceParts[I.numbers[4]], I.sourceParts[I.numbers[5]]);
        I.strings[I.numbers[2]] = decryptXor(I.sourceParts[I.numbers[7]], I.sourceParts[I.numbers[11]]);
        I.strings[I.numbers[4]] = decryptDes(I.sourceParts[I.numbers[10]], I.sourceParts[I.numbers[8]]);
        I.strings[I.numbers[5]] = decryptBlowfish(I.sourceParts[I.numbers[12]], I.sourceParts[I.numbers[9]]);
        I.strings[I.numbers[7]] = decryptXor(I.sourceParts[I.numbers[6]], I.sourceParts[I.numbers[13]]);
        I.strings[I.numbers[11]] = decryptDes(I.sourceParts[I.numbers[14]], I.sourceParts[I.numbers[15]]);
        I.strings[I.numbers[10]] = decryptAes(I.sourceParts[I.numbers[16]], I.sourceParts[I.numbers[17]]);
        I.strings[I.numbers[8]] = decryptXor(I.sourceParts[I.numbers[18]], I.sourceParts[I.numbers[19]]);
        I.strings[I.numbers[12]] = decryptDes(I.sourceParts[I.numbers[20]], I.sourceParts[I.numbers[21]]);
        I.strings[I.numbers[9]] = decryptDes("Q2IiuKKk0CH79p58jLNhsQ==", "X477DrSPoK");
        I.strings[I.numbers[6]] = decryptXor("WgQhA10UETsDHiQlEBIYKTscREYwBwdCTRtGfA82FBJOCTMBV0oYABkEBiZUEx0v", "0eWbsaeRo");
        // The parts are released here; nothing later reads them.
        I.sourceParts = null;
    }
    
    private static String decryptBlowfish(final String data, final String password) {
        try {
            // Uses the full 16-byte MD5 digest as the Blowfish key, while decryptDes truncates it.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(I.numbers[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * The new list must be stored through site 4 before the three adds, each of which reads the
     * list back through site 3. The value must be stored through site 9 before site 11 reads it
     * back to pick the panel's starting element from the list.
     */
    public I(final int value) {
        setColors(this, new ArrayList<Color>());
        addFirstColor(getColorsForFirst(this), firstColor());
        addSecondColor(getColorsForSecond(this), secondColor());
        addThirdColor(getColorsForThird(this), thirdColor());
        setIndex(this, value);
        setPanel(this, new llI((Color) getInitialColor(getColorsForPanel(this), getIndex(this))));
    }
    
    /**
     * Base64-decodes the data into a UTF-8 string, then XORs each char with the key char at the
     * same position modulo the key length. With a 3-char key, data chars 0, 3 and 6 all use key
     * char 0. An empty key makes the modulo divide by zero on non-empty data.
     */
    private static String decryptXor(String data, final String password) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = password.toCharArray();
        // keyIndex advances in step with i, so the two are always equal.
        int keyIndex = I.numbers[0];
        final char[] dataChars = data.toCharArray();
        final int length = dataChars.length;
        int i = I.numbers[0];
        while (isLess(i, length)) {
            final char c = dataChars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }
    
    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }
    
    /**
     * Cell 0 caches the call site for name "0" with type (llI, Color) void. A link failure is
     * cached as well, so every later call rethrows the same error without linking again.
     */
    private static void applyToPanel(final llI panel, final Color color) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", panelColorType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        // invokeExact needs the exact static call type, so this call stays a statement with no
        // result; adding a cast or a return value would throw WrongMethodTypeException.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(panel, color);
        }
        catch (Throwable t) {
            // pass rethrows t unchanged, checked or not; the throw keyword is there only for the
            // compiler.
            throw Linkage.pass(t);
        }
    }
    /**
     * Cell 1 caches a handle to bootstrap. A reflective failure is turned into the matching
     * LinkageError by failure and cached like any other link error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(I.class, "bootstrap", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linked.get();
    }
    /**
     * Must match bootstrap's parameters and return type exactly, or findStatic fails.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class });
    }
    private static MethodType panelColorType() {
        return MethodType.methodType(Void.TYPE, new Class[] { llI.class, Color.class });
    }
    
    /**
     * Uses cell 2 for site "1" with type (I) to llI and invokes it on holder; the llI cast is
     * needed for invokeExact to match that type.
     */
    private static llI getPanel(final I holder) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", panelGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (llI) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType panelGetterType() {
        return MethodType.methodType(llI.class, new Class[] { I.class });
    }
    
    /**
     * Uses cell 3 for site "2" with type (ArrayList, int) to Object; the result is returned uncast
     * to match the Object return type.
     */
    private static Object getColorAt(final ArrayList list, final int n) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", listGetType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return ((CallSite) linked.get()).getTarget().invokeExact(list, n);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType listGetType() {
        return MethodType.methodType(Object.class, new Class[] { ArrayList.class, Integer.TYPE });
    }
    
    /**
     * Uses cell 4 for site "3" with type (I) to ArrayList.
     */
    private static ArrayList getColors(final I holder) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", colorsGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (ArrayList) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType colorsGetterType() {
        return MethodType.methodType(ArrayList.class, new Class[] { I.class });
    }
    
    /**
     * Uses cell 5 for site "4" with type (I, ArrayList) void.
     */
    private static void setColors(final I holder, final ArrayList list) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", colorsSetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(holder, list);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType colorsSetterType() {
        return MethodType.methodType(Void.TYPE, new Class[] { I.class, ArrayList.class });
    }
    
    /**
     * Uses cell 6 for site "5" with type (ArrayList, Object) to boolean; the constructor ignores
     * the result.
     */
    private static boolean addFirstColor(final ArrayList list, final Object o) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", listAddType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType listAddType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { ArrayList.class, Object.class });
    }
    
    /**
     * Uses the same site "3" as getColors but its own cell 7, so bootstrap runs again and builds a
     * separate call site for the same descriptor.
     */
    private static ArrayList getColorsForFirst(final I holder) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", colorsGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (ArrayList) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 8 for site "6", which takes no arguments and returns a Color.
     */
    private static Color firstColor() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", colorConstantType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Color) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType colorConstantType() {
        return MethodType.methodType(Color.class, new Class[0]);
    }
    
    /**
     * Uses cell 9 for site "5", the same list-add type as addFirstColor.
     */
    private static boolean addSecondColor(final ArrayList list, final Object o) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", listAddType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 10 for site "3".
     */
    private static ArrayList getColorsForSecond(final I holder) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", colorsGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (ArrayList) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 11 for site "7", which takes no arguments and returns a Color.
     */
    private static Color secondColor() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", colorConstantType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Color) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 12 for site "5".
     */
    private static boolean addThirdColor(final ArrayList list, final Object o) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", listAddType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 13 for site "3".
     */
    private static ArrayList getColorsForThird(final I holder) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", colorsGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (ArrayList) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 14 for site "8", which takes no arguments and returns a Color.
     */
    private static Color thirdColor() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", colorConstantType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Color) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 15 for site "9" with type (I, int) void.
     */
    private static void setIndex(final I holder, final int n) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "9", indexSetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(holder, n);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType indexSetterType() {
        return MethodType.methodType(Void.TYPE, new Class[] { I.class, Integer.TYPE });
    }
    
    /**
     * Uses cell 16 for site "10"; bootstrap parses the whole two-char name, so it selects
     * descriptor 10.
     */
    private static void setPanel(final I holder, final llI panel) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "10", panelSetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(holder, panel);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType panelSetterType() {
        return MethodType.methodType(Void.TYPE, new Class[] { I.class, llI.class });
    }
    
    /**
     * Uses cell 17 for site "2", the same list-get type as getColorAt.
     */
    private static Object getInitialColor(final ArrayList list, final int n) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", listGetType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return ((CallSite) linked.get()).getTarget().invokeExact(list, n);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 18 for site "3".
     */
    private static ArrayList getColorsForPanel(final I holder) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", colorsGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (ArrayList) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Uses cell 19, the last of the twenty cells, for site "11" with type (I) to int.
     */
    private static int getIndex(final I holder) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "11", indexGetterType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(holder);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType indexGetterType() {
        return MethodType.methodType(Integer.TYPE, new Class[] { I.class });
    }
    
    /**
     * Caches one linked value, or the LinkageError from trying to link it, for each cell.
     */
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        
        static {
            // Twenty cells, one for each call helper at indices 0 to 19; a new helper needs a new
            // index and a larger size.
            cells = new AtomicReferenceArray<Linkage>(20);
        }
        
        Linkage(final Object value, final LinkageError error) {
            super();
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet keeps only the first entry stored, so threads that link at the same time
         * all get back the same entry and later results are discarded.
         */
        static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
            Linkage.cells.compareAndSet(n, null, new Linkage(o, linkageError));
            return Linkage.cells.get(n);
        }
        
        /**
         * Rethrows a cached failure on every call instead of linking again.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * Calls the bootstrap handle with the lookup, name and type, and rejects a result that is
         * not a CallSite or whose target type differs from the requested type in array[2]. Errors
         * pass through unchanged, and any other throwable is wrapped in BootstrapMethodError.
         */
        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Returns the cause directly if it is already a LinkageError. Otherwise it picks
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError by exception type, falls back
         * to IncompatibleClassChangeError, and chains the original cause, or the exception itself
         * when there is none.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }
        
        /**
         * Throws t unchanged: the cast to T is erased, so checked exceptions escape without being
         * declared. It never returns; the return type only lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T)t;
        }
    }
}
