/* 页面参数：把 location.search 解析到 Q，并列在 id="params" 的元素里 */
var Q = {};
location.search.substring(1).split('&').forEach(function (p) {
  if (!p) return;
  var i = p.indexOf('=');
  var k = i < 0 ? p : p.substring(0, i), v = i < 0 ? '' : p.substring(i + 1);
  try { v = decodeURIComponent(v); } catch (e) {}
  Q[k] = v;
});
(function () {
  var el = document.getElementById('params');
  if (!el) return;
  var keys = Object.keys(Q);
  if (!keys.length) { el.appendChild(document.createElement('li')).textContent = '无参数'; return; }
  keys.forEach(function (k) {
    el.appendChild(document.createElement('li')).textContent = k + '：' + Q[k];
  });
})();
