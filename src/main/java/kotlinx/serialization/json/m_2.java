/*
 * Declares an interface joining two i9 interfaces, with d returning a_2 and z taking an h_2.
 */
package kotlinx.serialization.json;

public interface m_2 extends i9.f_2, i9.d_2 {
  a_2 d();

  void z(h_2 element);
}
