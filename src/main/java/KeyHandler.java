/*
 * Turns arrow-key presses into updates of a small int state, reaching each outside member through
 * method handles linked at run time rather than through direct calls. A static initializer fills a
 * constant table and splits an embedded string table into encoded parts. It then decodes four
 * strings from those parts with DES, Blowfish, XOR and AES, and turns three of them into call
 * specs. Each call helper asks the cached bootstrap handle for a ConstantCallSite keyed by a spec
 * index, stores the site or its LinkageError in a shared atomic cell, then invokes the site's
 * target. Reads all link through spec 1 and writes through spec 2, and keyPressed compares the
 * value read before passing a new one to the writer.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KeyHandler implements KeyListener
{
    /**
     * Four decoded strings: slot 0 is the separator that bootstrap splits specs on, and slots 1 to
     * 3 become the call specs.
     */
    private static String[] decodedStrings;
    /**
     * Field types indexed by the number in a field spec's third part; only slot 0 (int) exists, so
     * any other index throws inside bootstrap and is wrapped there.
     */
    private static Class[] memberTypes;
    /**
     * Every other initializer and method indexes this table, so initConstants must run before
     * anything else touches it.
     */
    private static int[] constants;
    /**
     * Raw encoded parts; set to null once initMemberSpecs has decoded them.
     */
    private static String[] encodedParts;
    /**
     * Member specs indexed by the name string given to bootstrap, each made of parts joined by the
     * separator in decodedStrings[0].
     */
    private static String[] callSpecs;

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // The key code comes from a linked call typed (KeyEvent)int; keys other than the four
        // arrows fall through and do nothing.
        switch (keyCodeOf(keyEvent)) {
            case KeyEvent.VK_DOWN: {
                // Each branch is skipped while the current value equals what the opposite key
                // writes: DOWN writes 4 and UP is ignored at 4, UP writes 3 and DOWN is ignored at
                // 3, RIGHT writes 1 and LEFT is ignored at 1, LEFT writes 2 and RIGHT is ignored
                // at 2.
                if (!isNotEqual(readState1(), constants[3])) {
                    return;
                }
                writeState2(constants[2]);
                return;
            }
            case KeyEvent.VK_RIGHT: {
                if (!isNotEqual(readState3(), constants[0])) {
                    return;
                }
                writeState4(constants[1]);
                return;
            }
            case KeyEvent.VK_UP: {
                if (!isNotEqual(readState5(), constants[2])) {
                    return;
                }
                writeState6(constants[3]);
                return;
            }
            case KeyEvent.VK_LEFT: {
                if (!isNotEqual(readState7(), constants[1])) {
                    return;
                }
                writeState8(constants[0]);
                return;
            }
        }
    }

    /**
     * Serves as the loop test in xorDecode.
     */
    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    @Override
    public void keyReleased(final KeyEvent keyEvent) {
    }

    /**
     * MD5 gives 16 bytes but DES takes an 8-byte key, so the digest is cut to constants[8] = 8
     * bytes. On any failure the trace is printed and null returned, which surfaces later as a
     * BootstrapMethodError when bootstrap splits or reads the null string.
     */
    private static String decryptDes(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[0] is Cipher.DECRYPT_MODE
            cipher.init(constants[0], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void keyTyped(final KeyEvent keyEvent) {
    }

    /**
     * Unlike the DES path, the full 16-byte MD5 digest is used as the key, a length Blowfish
     * accepts directly.
     */
    private static String decryptBlowfish(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[0], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes to a UTF-8 string, then XORs each char with the password char at keyIndex
     * modulo the password length; with a 3-char password the fifth char (keyIndex 4) uses password
     * char 1. An empty password makes the modulo divide by zero on the first char, and nothing
     * here catches that.
     */
    private static String xorDecode(String encoded, final String password) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        int keyIndex = 0;
        final char[] keyChars = password.toCharArray();
        final char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = constants[4]; isLessThan(i, length); ++i) {
            final char c = chars[i];
            final char keyChar = keyChars[keyIndex % keyChars.length];
            ++keyIndex;
            decoded.append((char)(c ^ keyChar));
        }
        return String.valueOf(decoded);
    }

    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }

    /**
     * Needs constants and encodedParts filled; reads parts 0 to 7 as four data and password pairs,
     * one pair per decoder, so these indices fix the order of parts in the table.
     */
    private static void initMemberSpecs() {
        decodedStrings = new String[constants[2]];
        decodedStrings[constants[4]] = decryptDes(encodedParts[constants[4]], encodedParts[constants[1]]);
        decodedStrings[constants[1]] = decryptBlowfish(encodedParts[constants[0]], encodedParts[constants[3]]);
        decodedStrings[constants[0]] = xorDecode(encodedParts[constants[2]], encodedParts[constants[5]]);
        decodedStrings[constants[3]] = decryptAes(encodedParts[constants[6]], encodedParts[constants[7]]);
        // Calling this a second time would fail on the null array.
        encodedParts = null;
    }

    private static boolean isNotEqual(final int left, final int right) {
        return left != right;
    }

    private static boolean isAtMost(final int left, final int right) {
        return left <= right;
    }

    /**
     * The expressions evaluate to 2, 1, 4, 3, 0, 5, 6, 7 and 8; index 7 is (1 << 2) ^ 3 = 4 ^ 3 =
     * 7 because shift binds tighter than XOR.
     */
    private static void initConstants() {
        (constants = new int[9])[0] = 1 << 1;
        constants[1] = 1;
        constants[2] = 1 << (1 << 1);
        constants[3] = 3;
        constants[4] = 0;
        constants[5] = 5;
        constants[6] = 3 << 1;
        constants[7] = (1 << (1 << 1) ^ 3);
        constants[8] = 1 << 3;
    }

    static {
        // Each step reads what the previous one filled: constants, then raw parts, then decoded
        // strings, then call specs.
        initConstants();
        initEncodedParts();
        initMemberSpecs();
        initCallSpecs();
    }

    /**
     * SHA-256 yields 32 bytes, so the key is a 256-bit AES key; failure prints and returns null
     * like the other decoders.
     */
    private static String decryptAes(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[0], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // The encoded parts are stored in the table below between the "ä" and "ü" markers, separated by "ö".
    private static void initEncodedParts() {
        final String table = "ärv8/uZbdRwI=öBKQsCf1KöJ+iGrckVDLXUdH+Ff2mqTQb7h0N2GpnwöHHFgJDyemöGg99KnsSLRETAEAvNxhnU1UbTD4gövc4FXvDcö3BuVEBa9iPnHIzYGZMI34+14RLjO3hSjC/AVp3FginzNneASpL7purdzuoljx+HpöJtyX3zDCO5ü";
        // Starts one past the first marker (constants[1] = 1, the marker's length) and stops
        // before the last one, so neither marker ends up in a part.
        encodedParts = table.substring(table.indexOf("ä") + constants[1], table.lastIndexOf("ü")).split("ö");
    }

    // Bootstrap method: the length of the fourth spec part selects virtual/static method or field getter/setter.
    private static CallSite bootstrap(final MethodHandles.Lookup lookup, final String name, final MethodType methodType) throws NoSuchMethodException, IllegalAccessException {
        try {
            // The call name is a decimal index into callSpecs, so "0", "1" and "2" select the
            // three specs; each spec needs at least four parts, since parts[3] is always read.
            final String[] parts = callSpecs[Integer.parseInt(name)].split(decodedStrings[constants[4]]);
            final Class<?> owner = Class.forName(parts[constants[4]]);
            final String memberName = parts[constants[1]];
            MethodHandle methodHandle = null;
            final int kind = parts[constants[3]].length();
            // Kind 2 finds an instance method and kinds 0 and 1 a static one, both using the
            // descriptor in the third part; longer kinds treat the third part as a memberTypes
            // index.
            if (isAtMost(kind, constants[0])) {
                final MethodType fromMethodDescriptorString = MethodType.fromMethodDescriptorString(parts[constants[0]], KeyHandler.class.getClassLoader());
                methodHandle = (isEqual(kind, constants[0]) ? lookup.findVirtual(owner, memberName, fromMethodDescriptorString) : lookup.findStatic(owner, memberName, fromMethodDescriptorString));
            }
            else {
                final Class<?> fieldType = memberTypes[Integer.parseInt(parts[constants[0]])];
                // Kind 3 is an instance getter, 4 a static getter, 5 an instance setter, and any
                // longer kind a static setter.
                if (isEqual(kind, constants[3])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                }
                else if (isEqual(kind, constants[2])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                }
                else if (isEqual(kind, constants[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                }
                else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            // A ConstantCallSite never changes its target, so once a helper caches it the member
            // stays fixed for the whole run.
            return new ConstantCallSite(methodHandle);
        }
        catch (Exception ex) {
            // On any lookup failure this throws, with the failure as the cause, and Linkage.site
            // passes the error on to the call.
            throw new BootstrapMethodError(ex);
        }
    }

    /**
     * Specs 0, 1 and 2 come from decoded strings 3, 2 and 1, while decoded string 0 stays the
     * separator.
     */
    private static void initCallSpecs() {
        callSpecs = new String[constants[3]];
        callSpecs[constants[0]] = decodedStrings[constants[1]];
        callSpecs[constants[1]] = decodedStrings[constants[0]];
        callSpecs[constants[4]] = decodedStrings[constants[3]];
        memberTypes = new Class[constants[1]];
        memberTypes[constants[4]] = Integer.TYPE;
    }

    private static int keyCodeOf(final KeyEvent in) {
        // Cell 0 caches this site. On the first call the bootstrap handle builds it; a
        // LinkageError is cached as well, so every later call rethrows the same error without
        // retrying.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", keyEventType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // The int cast makes the call type exactly (KeyEvent)int, which invokeExact requires
            // and which Linkage.site already checked against the target.
            return (int) ((CallSite)linked.get()).getTarget().invokeExact(in);
        }
        catch (Throwable ex) {
            // Any throwable from the target, checked or not, leaves unchanged through pass.
            throw Linkage.pass(ex);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle itself, shared by every call helper.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(KeyHandler.class, "bootstrap", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // A reflective failure is turned into the matching LinkageError, so it can be
                // cached and rethrown like any other linking error.
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Must match bootstrap's signature exactly, or findStatic fails and that failure is cached
        // in cell 1 for good.
        return MethodType.methodType(CallSite.class, new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class });
    }

    private static MethodType keyEventType() {
        return MethodType.methodType(int.class, new Class[] { KeyEvent.class });
    }

    private static int readState1() {
        // Cells 2, 4, 6 and 8 each cache their own site for spec "1" typed ()int, so each of the
        // four readers bootstraps separately on first use.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", noArgsIntType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType noArgsIntType() {
        return MethodType.methodType(int.class, new Class[0]);
    }

    private static void writeState2(final int in) {
        // Cells 3, 5, 7 and 9 cache separate sites for spec "2" typed (int)void, one per writer.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", intToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(in);
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType intToVoidType() {
        return MethodType.methodType(Void.TYPE, new Class[] { Integer.TYPE });
    }

    private static int readState3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", noArgsIntType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void writeState4(final int in) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", intToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(in);
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static int readState5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", noArgsIntType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (int) ((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void writeState6(final int in) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", intToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(in);
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static int readState7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", noArgsIntType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (int) ((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void writeState8(final int in) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", intToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(in);
        }
        catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    // Caches each linked call site, or the linkage error it failed with, per cell.
    private static final class Linkage
    {
        /**
         * Ten slots: 0 for the key-code site, 1 for the bootstrap handle, and 2 to 9 for the
         * reader and writer sites; any new helper needs a free slot and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int n, final Object o, final LinkageError error) {
            // compareAndSet keeps only the first value stored; a thread that loses the race gets
            // the winner's entry back, so all callers share one site or one error.
            Linkage.cells.compareAndSet(n, null, new Linkage(o, error));
            return Linkage.cells.get(n);
        }

        Object get() {
            if (this.error != null) {
                // A cached failure is rethrown on every use.
                throw this.error;
            }
            return this.value;
        }

        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // array[2] is the MethodType passed after lookup and name; a target of another
                // type would make invokeExact fail later, so it is rejected here.
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                // Errors, including the BootstrapMethodError raised by bootstrap, pass through as
                // they are; any other throwable is wrapped.
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                // Requires a bootstrap that takes at least a lookup and a name, then runs it and
                // passes the result through an identity handle of the class in array[2], which
                // converts the result to that type or throws.
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(final ReflectiveOperationException ex) {
            // A cause that is already a LinkageError is returned as it is; otherwise the error
            // kind follows the exception type, defaulting to IncompatibleClassChangeError.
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
            // The cause chain keeps the exception's own cause when it has one, else the exception
            // itself.
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        // Rethrows any throwable without declaring it.
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            // The cast is unchecked, so the throwable leaves as itself; the RuntimeException
            // return type only lets callers write throw Linkage.pass(ex) so the catch branch ends
            // without a return value.
            throw (T) t;
        }

        static {
            cells = new AtomicReferenceArray<>(10);
        }
    }
}
