/*
 * Holds four public int fields and sends the reads and writes made by its constructor and
 * accessors through lazily built call sites rather than plain field access. A static initializer
 * builds a small int index table, splits an embedded string into pieces, decrypts those pieces
 * with Blowfish, AES or a repeating XOR, and stores the results as member entries. On first use,
 * each accessor helper links a call site and caches it in one slot of a shared nine-slot array.
 * Linking runs the bootstrap method, which parses a member entry and looks up a matching method
 * handle. A linking failure is cached too and is rethrown on every later call to that accessor.
 */
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class lIII {
   /**
    * Call sites find these fields by name at link time, so renaming one can break linking without
    * any compile error.
    */
   public int x;
   public int y;
   public int lIIIIlI;
   public int lIIIIIl;

   /**
    * Filled by initSource and set back to null at the end of initStrings, so only static
    * initialization can read it.
    */
   private static String[] encoded;
   /**
    * Element 0 is also the regex that bootstrap splits each member entry on.
    */
   private static String[] decoded;
   /**
    * Indexed by Integer.parseInt of the name string that each call site passes to bootstrap.
    */
   private static String[] memberNames;

   private static int[] constants;
   /**
    * Field types for getter and setter entries, chosen by the index in the fourth part of an
    * entry.
    */
   private static Class[] classes;
   
   
   static  {
      // This order is required: every later step indexes through constants, initStrings consumes
      // what initSource fills, and initMembers copies from decoded.
      initConstants();
      initSource();
      initStrings();
      initMembers();
   }

   /**
    * Every array position used by the other initializers comes from this table, so changing one
    * value moves the slots that depend on it.
    */
   private static void initConstants() {
   		constants = new int[14];
   		//noinspection PointlessArithmeticExpression,PointlessBitwiseExpression,PointlessBooleanExpression
   		constants[0] = (14 + 134 - 101 + 136 ^ (0x30 ^ 0x23) << "   ".length()) << " ".length() & (((0x4e ^ 0x55) << (" ".length() << " ".length()) ^ (0x3a ^ 0x79)) << " ".length() ^ -" ".length());
	   	constants[1] = " ".length();
	   	constants[2] = "   ".length();
	   	constants[3] = " ".length() << " ".length();
	   	constants[4] = " ".length() << (" ".length() << " ".length());
	   	constants[5] = 0xd0 ^ 0xbb ^ (0x42 ^ 0x75) << " ".length();
	   	constants[6] = "   ".length() << " ".length();
	   	constants[7] = 0x55 ^ 0x52;
	   	constants[8] = " ".length() << "   ".length();
	   	constants[9] = (0x23 ^ 0x62) << " ".length() ^ 77 + 40 - 112 + 134;
	   	constants[10] = (0x46 ^ 0x43) << " ".length();
	   	constants[11] = (0xd7 ^ 0x9c) << " ".length() ^ 98 + 3 - -11 + 45;
	   	constants[12] = "   ".length() << (" ".length() << " ".length());
	   	constants[13] = 0x42 ^ 0x4f;
   }

   // The encoded string table, between 'ä' and the last 'ü', split on 'ö'
   private static void initSource() {
	   	String table = "äuT8Tf2RBVVU=öLHq7Xi4s8ö7bbj37wWlw5+sbK2TyilzSLnn5HWdusuxDZxDBh0bhg=ö7bp3ZMTBsBwöCV5SMPr4dsiLEYSz5ndA4w==öil9aLagiöFSEcG1ozdxQvAUtlöyhURyKTlWöpBMvZUSthi7RPDRmH4LXjQ==öfdZmNsw2öjlgVoucpD8IkffFxGZZSgGaBI5YoTZ6JölPPa4v8xN4sFöNRMcBVYNdTYsIXllöYZULutVNTü";
	   	// Adding constants[1] skips the opening marker. Using lastIndexOf means a 'ü' inside a
	   	// piece is kept, and only the final one ends the table.
	   	encoded = table.substring(table.indexOf('ä') + constants[1], table.lastIndexOf('ü')).split("ö");
   }

   private static void initStrings() {
	   	// Each call takes one piece as data and another as key. A failed AES or Blowfish
	   	// decryption stores null here rather than stopping initialization.
	   	decoded = new String[constants[7]];

	   	decoded[constants[0]] = decryptBlowfish(encoded[constants[0]], encoded[constants[1]]);
	   	decoded[constants[1]] = decryptAes(encoded[constants[3]], encoded[constants[2]]);
	   	decoded[constants[3]] = decryptBlowfish(encoded[constants[4]], encoded[constants[5]]);
	   	decoded[constants[2]] = decodeXor(encoded[constants[6]], encoded[constants[7]]);
	   	decoded[constants[4]] = decryptAes(encoded[constants[8]], encoded[constants[9]]);
	   	decoded[constants[5]] = decryptBlowfish(encoded[constants[10]], encoded[constants[11]]);
	   	decoded[constants[6]] = decodeXor(encoded[constants[12]], encoded[constants[13]]);
	   	// No code after static initialization reads the raw pieces, so the reference is dropped.
	   	encoded = null;
   }

   private static void initMembers() {
	   	memberNames = new String[constants[6]];
	   	memberNames[constants[4]] = decoded[constants[1]];
	   	memberNames[constants[1]] = decoded[constants[3]];
	   	memberNames[constants[3]] = decoded[constants[2]];
	   	memberNames[constants[0]] = decoded[constants[4]];
	   	memberNames[constants[5]] = decoded[constants[5]];
	   	memberNames[constants[2]] = decoded[constants[6]];
	   	// Holds a single type, int.class.
	   	classes = new Class[constants[1]];
	   	classes[constants[0]] = int.class;
   }

   /**
    * Base64-decodes data into UTF-8 text, then XORs each char with a key char chosen by the
    * position modulo the key length, so a 3-char key reuses its first char at position 3. An empty
    * key makes the modulo throw ArithmeticException.
    */
   private static String decodeXor(String data, String key) {
	   	data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	   	StringBuilder result = new StringBuilder();
	   	char[] keyChars = key.toCharArray();
	   	int keyIndex = constants[0];
	   	for (char c : data.toCharArray()) {
	   		result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
	   		keyIndex++;
	   	}
	   	return String.valueOf(result);
   }

   /**
    * The key is the 32-byte SHA-256 digest of the key string, so AES runs with a 256-bit key.
    * Plain "AES" leaves the mode and padding to the provider's defaults. Any failure prints a
    * stack trace and returns null instead of throwing.
    */
   private static String decryptAes(String data, String key) {
	   	try {
	   		SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
	   		Cipher cipher = Cipher.getInstance("AES");
	   		cipher.init(Cipher.DECRYPT_MODE, keySpec);
	   		return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	   	} catch (Exception ex) {
	   		ex.printStackTrace();
	   		return null;
	   	}
   }

   /**
    * Same flow as decryptAes, but the Blowfish key is the 16-byte MD5 digest of the key string.
    */
   private static String decryptBlowfish(String data, String key) {
	   	try {
	   		SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
	   		Cipher cipher = Cipher.getInstance("Blowfish");
	   		cipher.init(Cipher.DECRYPT_MODE, keySpec);
	   		return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	   	} catch (Exception ex) {
	   		ex.printStackTrace();
	   		return null;
	   	}
   }

   public int getX() { return siteGetX(this); }
   /**
    * Slot 0 caches this getter's site. A null cell means the site is not linked yet. If callers
    * race here, keep's compare-and-set stores only the first result, and every caller continues
    * with that one. invokeExact needs exactly (lIII)int, which the int cast and the single
    * argument supply.
    */
   private static int siteGetX(lIII point) { Linkage l=Linkage.cells.get(0);
   if(l==null){ try { l=Linkage.keep(0,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"2",getterType()), null);} catch (LinkageError e) { l=Linkage.keep(0, null, e);}}
   // Linkage.pass rethrows whatever the target throws, checked or not, without wrapping it.
   try { return (int) ((CallSite) l.get()).getTarget().invokeExact(point);} catch (Throwable t) { throw Linkage.pass(t);} }

   public int getY() { return siteGetY(this); }
   /**
    * Same pattern as siteGetX, using slot 4 and entry "3".
    */
   private static int siteGetY(lIII point) { Linkage l=Linkage.cells.get(4);
   if(l==null){ try { l=Linkage.keep(4,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"3",getterType()), null);} catch (LinkageError e) { l=Linkage.keep(4, null, e);}}
   try { return (int) ((CallSite) l.get()).getTarget().invokeExact(point);} catch (Throwable t) { throw Linkage.pass(t);} }

   /**
    * Writes x and then y through slots 2 and 3. These use the same entries, "0" and "1", as the
    * constructor, but separate cells.
    */
   public void setCoordinates(int x, int y) { siteSetX(this, x); siteSetY(this, y); }

   public int getA() { return siteGetA(this); }
   /**
    * Same pattern, using slot 5 and entry "4".
    */
   private static int siteGetA(lIII point) { Linkage l=Linkage.cells.get(5);
   if(l==null){ try { l=Linkage.keep(5,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"4",getterType()), null);} catch (LinkageError e) { l=Linkage.keep(5, null, e);}}
   try { return (int) ((CallSite) l.get()).getTarget().invokeExact(point);} catch (Throwable t) { throw Linkage.pass(t);} }

   public int getB() { return siteGetB(this); }
   /**
    * Same pattern, using slot 6 and entry "5".
    */
   private static int siteGetB(lIII point) { Linkage l=Linkage.cells.get(6);
   if(l==null){ try { l=Linkage.keep(6,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"5",getterType()), null);} catch (LinkageError e) { l=Linkage.keep(6, null, e);}}
   try { return (int) ((CallSite) l.get()).getTarget().invokeExact(point);} catch (Throwable t) { throw Linkage.pass(t);} }

   /**
    * Stores the start values through slots 7 and 8. If linking failed, construction throws the
    * cached error.
    */
   public lIII(int startX, int startY) { siteInitX(this, startX); siteInitY(this, startY); }
   private static void siteInitX(lIII point, int value) { Linkage l=Linkage.cells.get(7);
   // The target must match setterType, (lIII,int)void, exactly, or Linkage.site rejects it with
   // WrongMethodTypeException.
   if(l==null){ try { l=Linkage.keep(7,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"0",setterType()), null);} catch (LinkageError e) { l=Linkage.keep(7, null, e);}}
   try { ((CallSite) l.get()).getTarget().invokeExact(point,value);} catch (Throwable t) { throw Linkage.pass(t);} }
   private static void siteInitY(lIII point, int value) { Linkage l=Linkage.cells.get(8);
   if(l==null){ try { l=Linkage.keep(8,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"1",setterType()), null);} catch (LinkageError e) { l=Linkage.keep(8, null, e);}}
   try { ((CallSite) l.get()).getTarget().invokeExact(point,value);} catch (Throwable t) { throw Linkage.pass(t);} }
   private static void siteSetX(lIII point, int value) { Linkage l=Linkage.cells.get(2);
   if(l==null){ try { l=Linkage.keep(2,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"0",setterType()), null);} catch (LinkageError e) { l=Linkage.keep(2, null, e);}}
   try { ((CallSite) l.get()).getTarget().invokeExact(point,value);} catch (Throwable t) { throw Linkage.pass(t);} }
   private static void siteSetY(lIII point, int value) { Linkage l=Linkage.cells.get(3);
   if(l==null){ try { l=Linkage.keep(3,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"1",setterType()), null);} catch (LinkageError e) { l=Linkage.keep(3, null, e);}}
   try { ((CallSite) l.get()).getTarget().invokeExact(point,value);} catch (Throwable t) { throw Linkage.pass(t);} }
   // Member entry parts: owner class, member name, kind (by length), method descriptor or field type index
   private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws NoSuchMethodException, IllegalAccessException { try { String[] m=memberNames[Integer.parseInt(name)].split(decoded[0]);
   Class<?> o=Class.forName(m[0]); String n=m[1]; MethodHandle h=null; int t=m[2].length();
   // The descriptor is resolved with this class's loader, so the types it names resolve as they do
   // for this class.
   if(t<=2) { MethodType mt=MethodType.fromMethodDescriptorString(m[3],lIII.class.getClassLoader());
   if(2 == t) { h=lookup.findVirtual(o,n,mt); } else { h=lookup.findStatic(o,n,mt); }
   } else { Class<?> c=classes[Integer.parseInt(m[3])];
   if(3 == t) { h=lookup.findGetter(o,n,c); } else if(4 == t) { h=lookup.findStaticGetter(o,n,c); } else if(5 == t) { h=lookup.findSetter(o,n,c);
   } else { h=lookup.findStaticSetter(o,n,c); } } return new ConstantCallSite(h);
   } catch (Exception ex) { throw new BootstrapMethodError(ex); } }
   /**
    * Caches the handle to bootstrap in slot 1. A ReflectiveOperationException is turned into a
    * LinkageError by failure, which reuses a LinkageError cause when there is one and otherwise
    * maps the exception to IllegalAccessError, NoSuchMethodError, NoSuchFieldError or
    * IncompatibleClassChangeError. That lets the error be cached and rethrown like any other link
    * error.
    */
   private static MethodHandle bootstrapHandle() { Linkage l=Linkage.cells.get(1);
   if(l==null){ try { l=Linkage.keep(1,MethodHandles.lookup().findStatic(lIII.class, "bootstrap", bootstrapType()), null);} catch (ReflectiveOperationException e) { l=Linkage.keep(1, null, Linkage.failure(e));} catch (LinkageError e) { l=Linkage.keep(1, null, e);}}
   return (MethodHandle) (l.get());
   }
   /**
    * Must match bootstrap's parameter list, or findStatic throws NoSuchMethodException.
    */
   private static MethodType bootstrapType() { Class<?>[] a={MethodHandles.Lookup.class, String.class, MethodType.class}; return MethodType.methodType(CallSite.class, a);
   }
   private static MethodType getterType() { Class<?>[] a={lIII.class}; return MethodType.methodType(int.class, a);
   }
   private static MethodType setterType() { Class<?>[] a={lIII.class, int.class}; return MethodType.methodType(void.class, a);
   }
   /**
    * Each cell holds either a value or an error, and its fields are final. keep writes only over
    * null, so a slot never changes once it is set. The nine slots are 0 and 2 to 8 for call sites
    * and 1 for the bootstrap handle. The constant helper requires a handle whose first of at least
    * two parameters is a Lookup, and it checks the result against the class in arguments[2]
    * through an identity handle.
    */
   private static final class Linkage { static final AtomicReferenceArray<Linkage> cells=new AtomicReferenceArray<>(9); final Object value; final LinkageError error;
   /**
    * site calls bootstrap with (lookup, name, type). It then checks that the result is a CallSite
    * whose target type equals the requested type in arguments[2]. Errors pass through unchanged,
    * and other throwables become a BootstrapMethodError.
    */
   Linkage(Object value, LinkageError error) { this.value=value; this.error=error; } static Linkage keep(int index, Object value, LinkageError error) { cells.compareAndSet(index, null, new Linkage(value, error)); return cells.get(index); } Object get() { if(error!=null){ throw error;} return value; } static Object site(MethodHandle handle, Object... arguments) { try { Object result=handle.invokeWithArguments(arguments);
   // MethodType.equals compares the exact types, so returning Integer where int is asked for is
   // rejected.
   if(!(result instanceof CallSite)){ throw new ClassCastException();
   } if(!((CallSite) result).getTarget().type().equals(arguments[2])){ throw new WrongMethodTypeException();
   } return result; } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t);
   } } static Object constant(MethodHandle handle, Object... arguments) { try { if(handle.type().parameterCount()<2 || handle.type().parameterType(0)!=MethodHandles.Lookup.class){ throw new BootstrapMethodError();
   } return MethodHandles.identity((Class<?>) arguments[2]).invoke(handle.invokeWithArguments(arguments));
   } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t);
   } } static LinkageError failure(ReflectiveOperationException e) { if(e.getCause()instanceof LinkageError){ return (LinkageError) e.getCause();
   } LinkageError a=new IncompatibleClassChangeError(e.getMessage()); if(e instanceof IllegalAccessException){ a=new IllegalAccessError(e.getMessage());
   } if(e instanceof NoSuchMethodException){ a=new NoSuchMethodError(e.getMessage());
   } if(e instanceof NoSuchFieldException){ a=new NoSuchFieldError(e.getMessage());
   } a.initCause(e.getCause()==null?e:e.getCause()); return a; } @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable t) throws T{ throw (T)t;
   } }
}
